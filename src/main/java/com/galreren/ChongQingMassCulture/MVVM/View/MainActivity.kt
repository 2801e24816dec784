/*
 * Main screen that lets the user take a photo or pick album images, shows the first result, and
 * starts a version check once all listed permissions are held. onPageCreate wires the click
 * handlers and the version observer, then either asks for permissions or checks the version at
 * once. onPermissionsGranted repeats the check after a grant, and onActivityResult decodes the
 * returned photo file into the image view.
 */
package com.galreren.ChongQingMassCulture.MVVM.View

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.Base.BaseActivity
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.MainViewModel
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.TheThird.Glide.GlideEngine
import com.galreren.ChongQingMassCulture.Utils.ConstantUtils
import com.galreren.ChongQingMassCulture.Utils.LogUtil
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)

    override fun getViewModel(): MainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

    override fun onPageCreate(savedInstanceState: Bundle?) {
        // Only logs each version reply, and the observer follows this activity's lifecycle.
        getViewModel().versionBean.observe(this, {
            LogUtil.makeLog("版本更新状态", it.toString())
        })

        findViewById<TextView>(R.id.photo_tv).setOnClickListener{
            EasyPhotos.createCamera(this)
                    .setFileProviderAuthority(ConstantUtils.APP_AUTHORITY)
                    .start(1001)
        }

        findViewById<TextView>(R.id.album_tv).setOnClickListener{
            EasyPhotos.createAlbum(this, false, GlideEngine.get()).setCount(9).start(1002) //参数说明：上下文，是否返回相机选择，图片加载引擎
        }

        // The version check runs here only when every permission is already held; otherwise it
        // waits for onPermissionsGranted.
        if(!EasyPermissions.hasPermissions(this, *permissions)){
            EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(this, 100, *permissions)
                            .setRationale("我们真的需要权限")
                            .setNegativeButtonText("下次吧")
                            .setPositiveButtonText("来吧").build())
        }else{
            getViewModel().checkVersion("2", "v" + MyApplication.getVersion()!!)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // A grant may cover only some of the requested permissions, so the check is skipped until
        // all of them are held.
        if (EasyPermissions.hasPermissions(this, *permissions)) getViewModel().checkVersion("2", "v" + MyApplication.getVersion()!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album results (1002) are accepted whatever the result code, but camera results (1001)
        // only with RESULT_OK; both need a non-null intent.
        if ((requestCode == 1002 || (requestCode == 1001 && resultCode == RESULT_OK)) && data != null) {
            val resultPhotos: java.util.ArrayList<Photo>? = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)
            val headerIV = findViewById<ImageView>(R.id.photo_iv)
            // Only the first returned photo is decoded and shown.
            headerIV.setImageBitmap(BitmapFactory.decodeFile(resultPhotos?.get(0)?.path))
        }
    }

    override fun getUseDefaultHeader(): Boolean = true

    override fun getUseDefaultLoading(): Boolean = true
}
