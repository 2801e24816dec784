/*
 * Start screen that checks for an app update, offers it, then moves on to privacy consent and the
 * home web page. onPageCreate sends the version request and observes the reply: status "200" with
 * updateType 1 or 2 shows the update dialog, and any other reply goes to doNext. The dialog
 * answers through onUpdate, which either closes the screen or stores the download link; if
 * installing unknown apps is not yet allowed, it opens the system setting, and onActivityResult
 * resumes the download. doNext sends a returning user who has agreed straight home, or otherwise
 * posts the privacy dialog after a delay on handle, whose pending callbacks onDestroy clears.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.Base.BaseActivity
import com.galreren.ChongQingMassCulture.CustomView.dialog.CustomPrivacyDialog
import com.galreren.ChongQingMassCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.FirstPageViewModel
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.LogUtil
import com.galreren.ChongQingMassCulture.Utils.RequestCodeUtils
import com.galreren.ChongQingMassCulture.Utils.UpdateOsUtils
import com.galreren.flutter_CloudStation.util.HookMacAddressUtils
import com.google.gson.Gson
import com.mob.MobSDK
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class FirstPageActivity : BaseActivity(), VersionUpdateDialog.OnUpdateListener {
    /**
     * 更新提示框
     */
    private var mVersionUpdateDialog: VersionUpdateDialog? = null

    /**
     * 需要申请的存储权限
     */
    var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * 应用更新下载链接
     */
    private var appUpdateUrl = ""

    /**
     * Runs the delayed privacy dialog and is cleared in onDestroy, so the dialog is not posted
     * after the activity is gone.
     */
    private val handle = Handler()

    override fun getLayoutId(): Int = R.layout.activity_firstpage

    override fun getViewModel(): FirstPageViewModel = ViewModelProvider(this).get(FirstPageViewModel::class.java)

    override fun onPageCreate(savedInstanceState: Bundle?) {
        requestAppVersionInfo()

        getViewModel().getVersionBean().observe(this, {
            LogUtil.makeLog("输出版本更新状态", Gson().toJson(it))
            if ("200" == it.status) {
                // A null data field falls through to the elvis branch and also leads to doNext.
                it.data?.run {
                    if (updateType == 1 || updateType == 2) {
                        // The dialog is created once and then reused, so a later reply shows the
                        // same instance built with the first reply's data.
                        if (mVersionUpdateDialog == null) {
                            mVersionUpdateDialog = VersionUpdateDialog.newInstance(this)
                        }
                        mVersionUpdateDialog?.show(supportFragmentManager, TAG)
                    } else {
                        doNext()
                    }
                } ?: doNext()
            } else {
                doNext()
            }
        })
    }

    /**
     * 申请存储权限，已授予时直接请求版本信息
     */
    private fun requestPermission() {
        // When permissions are missing, the version request waits for onPermissionsGranted or
        // onPermissionsDenied, and both of them send it.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(this, 100, *permissions)
                            .setRationale("我们真的需要权限")
                            .setNegativeButtonText("下次吧")
                            .setPositiveButtonText("来吧").build())
        } else {
            requestAppVersionInfo()
        }
    }

    /**
     * Passes url and title as extras, then finishes this screen so that back does not return to
     * it.
     */
    private fun goToWebView(url: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
        finish()
    }

    /**
     * 请求版本信息
     */
    private fun requestAppVersionInfo() {
        // The request is only sent when a version name is available.
        if (MyApplication.getVersion() != null)
            getViewModel().checkVersion("CQQZWH", "v" + MyApplication.getVersion()!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reached on return from the unknown-sources setting opened in onUpdate; the download
        // starts only if that screen returned RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == RequestCodeUtils.PERMISSION_APP_INSTALL) {
            downloadAPP()
        }
    }

    override fun onUpdate(type: Int, url: String) {
        // Type 0 closes the screen, type 1 starts the update, and any other type does nothing
        // here.
        when (type) {
            0 -> finish()
            1 -> {
                appUpdateUrl = url
                if (UpdateOsUtils.isGranted(this)) {
                    downloadAPP()
                } else {
                    // The package: uri limits the install-permission setting to this app.
                    val uri = Uri.parse("package:$packageName")
                    startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), RequestCodeUtils.PERMISSION_APP_INSTALL)
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Grant and denial both send the version request, so it goes out whether or not storage
        // access is given.
        requestAppVersionInfo()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        requestAppVersionInfo()
    }

    /**
     * 下载应用
     */
    private fun downloadAPP() {
        // Skips the download until onUpdate has stored a link.
        if (appUpdateUrl.isNotEmpty())
            UpdateOsUtils.loadNewVersionProgress(appUpdateUrl, "", this)
    }

    override fun getUseDefaultHeader(): Boolean = false

    override fun getUseDefaultLoading(): Boolean = false

    fun doNext() {
        var isFirstStart = MyApplication.isFirstStart
        val userAgree = MyApplication.sharepref.getBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, false)
        // A returning user who has already agreed goes straight home. A first start, or no stored
        // agreement, shows the privacy dialog, even if agreement was saved earlier.
        if (!isFirstStart && userAgree) {
            gotoHome()
        } else {
            val runnable = Runnable {
                val dialog: Dialog = CustomPrivacyDialog.Builder(this@FirstPageActivity)
                        .setTitle("隐私权限提醒")
                        .setPositiveButton("同意") { dialog, which ->
                            HookMacAddressUtils.closeHookMacAddress()
                            MobSDK.submitPolicyGrantResult(true)
                            // Saving the agreement lets the next non-first launch skip the dialog.
                            MyApplication.sharepref.edit().putBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, true).apply()
                            dialog.dismiss()
                            gotoHome()
                        }
                        .setNegativeButton("退出") { dialog, which ->
                            dialog.dismiss()
                            // Declining closes the start screen without going home.
                            finish()
                        }
                        .create()
                dialog.show()
                // The dialog cannot be dismissed by touch or back, so the user must pick one of
                // the two buttons.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                HookMacAddressUtils.hookMacAddress(this@FirstPageActivity)
            }
            // The dialog appears 1500 ms after doNext runs.
            handle.postDelayed(runnable, 1500)
        }
    }

    override fun onDestroy() {
        // Drops the pending dialog runnable if the screen closes within the delay.
        handle.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Leaves through goToWebView, which also finishes this screen.
     */
    fun gotoHome() {
        goToWebView("http://portal.culture-site.example/index.html", "")
    }
}
