/*
 * Application subclass whose onCreate stores itself in the companion, opens a private
 * SharedPreferences file named after the package, and initializes MobSDK. The companion methods
 * keep the logged-in user in that file: putPref writes the user id as plain text and the UserBean
 * as serialized, Base64-encoded text, getUserinfo reverses that, and islogin checks only the id
 * key. Every preference method needs onCreate to have run first, because sharepref is lateinit.
 */
package com.galreren.ChongQingMassCulture.Application

import android.app.Application
import android.content.SharedPreferences
import com.galreren.ChongQingMassCulture.Bean.UserBean
import com.galreren.ChongQingMassCulture.Utils.LogUtil
import com.galreren.ChongQingMassCulture.Utils.SerializableUtil
import com.mob.MobSDK

class MyApplication : Application() {

    companion object {
        var context: Application? = null
        var isX5LoadSucceed = false
        val isDebug = true
        var isFirstStart = true
        /**
         * Assigned in setData; using it before that throws UninitializedPropertyAccessException.
         */
        lateinit var sharepref: SharedPreferences

        /**
         * Removes both keys, so islogin returns false afterwards.
         */
        fun clearPref (){
            sharepref.edit().remove(GlobalConsts.UserInfo_userid).commit()
            sharepref.edit().remove(GlobalConsts.UserInfo_userBean).commit()
        }

        /**
         * SharedPreferences holds only strings and primitives, so the bean is turned into bytes
         * and then Base64 text before it is stored.
         */
        fun putPref(obj: UserBean){
            sharepref.edit().putString(GlobalConsts.UserInfo_userid, obj.userId).commit()

            val bs = SerializableUtil.serialize(obj)
            if (bs == null){
                throw NullPointerException("userinfo == null")
            }
            val s = SerializableUtil.encodeBase64(bs)
            sharepref.edit().putString(GlobalConsts.UserInfo_userBean, s).commit()
        }

        /**
         * When nothing is stored, the default string still goes through decodeBase64, and the cast
         * assumes putPref wrote the value, so call this only after islogin returns true.
         */
        fun getUserinfo(): UserBean {
            val str = sharepref.getString(GlobalConsts.UserInfo_userBean, "")
            val bs = SerializableUtil.decodeBase64(str ?: "")
            return SerializableUtil.unserialize(bs) as UserBean
        }

        /**
         * Login state depends only on the id key being present, not on the stored bean.
         */
        fun islogin(): Boolean{
            val userid = sharepref.getString(GlobalConsts.UserInfo_userid, null)
            if (userid != null){
                return true
            }else{
                return false
            }
        }

        /**
         * 获取版本号
         */
        fun getVersion(): String? {
            // If context is null, the !! throws, and the catch turns that, like any other
            // exception, into a null return.
            return try {
                val pi =
                    context?.packageManager?.getPackageInfo(context?.packageName!!, 0)
                val versionName = pi?.versionName
                if (versionName != null){
                    LogUtil.makeLog("版本号", versionName)
                }
                versionName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }

    override fun onCreate() {
        super.onCreate()

        // setData must run before any companion method touches sharepref.
        initTBS()

        setData()    //传入信息
        setModular()  //注册

    }


    /**
     * 数据初始化
     */
    private fun setData() {
        context = this
        sharepref = getSharedPreferences(packageName, MODE_PRIVATE)
        // A key that was never written reads as false, which replaces the initial true.
        isFirstStart = sharepref.getBoolean(GlobalConsts.UserInfo_IsFirstOpen, false)
    }


    /**
     * 初始化mob库
     */
    private fun setModular() {
        MobSDK.init(this)

    }



    private fun initTBS() {
    }
}
