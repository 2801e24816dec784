/*
 * Wraps one private SharedPreferences file in a lazily created singleton. getInstance builds the
 * object, its init opens the file through MyApplication.context, and put, getBoolean and getString
 * then read and write that file. The context must be set before the first getInstance call, or
 * init throws.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.Context
import android.content.SharedPreferences

import com.galreren.ChongQingMassCulture.Application.MyApplication

class SPUtils private constructor(){

    companion object {
        private var spUtils: SPUtils? = null
        private var preferences: SharedPreferences? = null

        @JvmStatic
        fun getInstance(): SPUtils? {
            if (spUtils == null) {
                synchronized(Any::class.java) {
                    if (spUtils == null) {
                        spUtils = SPUtils()
                    }
                }
            }
            return spUtils
        }
    }

    private val SHARED_NAME: String = "X5Tabs_WebView"

    init {
        // preferences lives in the companion and is assigned once, when the single instance is
        // built.
        preferences = MyApplication.context!!.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Only Boolean and String values are stored; any other type is ignored without error. apply()
     * writes asynchronously, so the call returns before the value reaches disk.
     */
    fun put(key: String?, value: Any) {
        if (value is Boolean) {
            preferences!!.edit().putBoolean(key, value).apply()
        } else if (value is String) {
            preferences!!.edit().putString(key, value).apply()
        }
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return preferences!!.getBoolean(key, defValue)
    }

    fun getString(key: String?, defValue: String?): String? {
        return preferences!!.getString(key, defValue)
    }

}
