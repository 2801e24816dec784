/*
 * Robolectric tests of the splash screen FirstPageActivity. They cover the version check against a
 * local version server, and the update dialog with its install permission, download and install.
 * They also cover the forced-update exit, the delayed privacy dialog and the consent flow that
 * opens WebViewActivity. withServer starts a server with a given version, forced flag and
 * description, and stops it even when the block fails. Tests poll with TestSupport.waitFor because
 * the version check and download finish asynchronously.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.Base.BaseResponse
import com.galreren.ChongQingMassCulture.CustomView.dialog.VersionUpdateDialog
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.FirstPageViewModel
import com.galreren.ChongQingMassCulture.Network.LoadState
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.TestSupport
import com.galreren.ChongQingMassCulture.Utils.ConstantUtils
import com.galreren.flutter_CloudStation.util.HookMacAddressUtils
import com.mob.MobSDK
import com.sun3d.culturalsampleMVC.network.NetWorkManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import versionserver.VersionServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FirstPageActivityTest {

    private fun withServer(version: String = "1.3.0", forced: Boolean = false, description: String = "修复已知问题", block: (VersionServer) -> Unit) {
        val server = TestSupport.startServer(version, description, forced)
        try { block(server) } finally { server.stop() }
    }

    private fun launch() = Robolectric.buildActivity(FirstPageActivity::class.java).setup().get()

    /**
     * Launches the activity and waits until a VersionUpdateDialog fragment has a view, since it
     * appears only after the version reply arrives.
     */
    private fun launchToUpdateDialog(): Pair<FirstPageActivity, VersionUpdateDialog> {
        val activity = launch()
        var dialog: VersionUpdateDialog? = null
        TestSupport.waitFor {
            dialog = activity.supportFragmentManager.fragments.filterIsInstance<VersionUpdateDialog>().firstOrNull()
            dialog?.view != null
        }
        return activity to dialog!!
    }

    private fun VersionUpdateDialog.button(id: Int) = requireView().findViewById<Button>(id)

    private fun viewModel(activity: FirstPageActivity) = ViewModelProvider(activity).get(FirstPageViewModel::class.java)

    private fun privacyDialogAfterDelay(): Dialog? {
        // Advances the main looper 1500 ms so the delayed privacy dialog can post, and returns the
        // latest dialog only while it is still showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    private fun installIntent(activity: Activity): Intent? {
        // Peeks without consuming, so repeated checks inside waitFor see the same intent; only
        // ACTION_VIEW counts as the install intent.
        val intent = shadowOf(activity).peekNextStartedActivity()
        return intent?.takeIf { it.action == Intent.ACTION_VIEW }
    }

    @Test
    fun versionCheckShowsUpdateDialogWithReleaseDescription() = withServer(description = "新增活动日历") {
        val (_, dialog) = launchToUpdateDialog()
        assertEquals("新增活动日历", dialog.requireView().findViewById<TextView>(R.id.info_tv).text.toString())
    }

    @Test
    fun updateAsksInstallPermissionThenDownloadsApkAndStartsInstaller() = withServer { server ->
        TestSupport.clearFileProviderCache()
        val (activity, dialog) = launchToUpdateDialog()
        // Install permission is not granted yet, so tapping update first opens the unknown-sources
        // settings for this package with request code 10001.
        dialog.button(R.id.sure_btn).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.action)
        assertEquals("package:" + activity.packageName, request.intent.dataString)
        assertEquals(10001, request.requestCode)
        // A RESULT_OK reply resumes the flow: the APK downloads, then an ACTION_VIEW intent with
        // the package-archive type and a FileProvider content URI is started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        TestSupport.waitFor { installIntent(activity) != null }
        val intent = installIntent(activity)!!
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals(ConstantUtils.APP_AUTHORITY, intent.data!!.authority)
        // The URI's last segment is the file name inside the external downloads folder, and the
        // saved bytes must equal the served APK exactly.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.data!!.lastPathSegment!!)
        assertArrayEquals(server.apk.readBytes(), file.readBytes())
    }

    @Test
    fun forcedUpdateOffersExitAndPermittedFailedDownloadInstallsNothing() = withServer(forced = true) { server ->
        val (activity, dialog) = launchToUpdateDialog()
        // Permission is granted up front so the tap downloads directly. Deleting the served APK
        // makes the download fail, which must toast the failure and start no installer.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        server.apk.delete()
        dialog.button(R.id.sure_btn).performClick()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertNull(installIntent(activity))

        // In forced mode the cancel button reads as exit; tapping it finishes the activity while
        // the update dialog stays showing.
        val cancel = dialog.button(R.id.cancel_btn)
        assertEquals(activity.getString(R.string.exit), cancel.text.toString())
        cancel.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun noUpdateNon200OrEmptyAnswerGoesOnToPrivacyStep() = withServer(version = "1.2.1") {
        val activity = launch()
        TestSupport.waitFor { viewModel(activity).getVersionBean().value != null }
        assertEquals(0, viewModel(activity).getVersionBean().value!!.data!!.updateType)
        val first = privacyDialogAfterDelay()!!
        first.dismiss()

        // Posting a non-200 response, and then a 200 one with no data, must each bring up a new
        // privacy dialog as well.
        viewModel(activity).getVersionBean().value = BaseResponse(status = "500")
        val second = privacyDialogAfterDelay()
        assertNotNull(second)
        assertNotSame(first, second)
        second!!.dismiss()

        viewModel(activity).getVersionBean().value = BaseResponse(status = "200")
        assertNotNull(privacyDialogAfterDelay())
    }

    @Test
    fun leavingSplashWithinPrivacyDelayShowsNoDialog() = withServer(version = "1.2.1") {
        val controller = Robolectric.buildActivity(FirstPageActivity::class.java).setup()
        TestSupport.waitFor { viewModel(controller.get()).getVersionBean().value != null }
        // Destroying the activity within the delay must keep the pending privacy dialog from
        // appearing.
        controller.pause().stop().destroy()
        assertNull(privacyDialogAfterDelay())
    }

    @Test
    fun failedVersionRequestShowsFailureMessage() {
        // Takes a free port and closes the socket at once, so the version request cannot connect
        // and the view model reports Fail, whose message is also toasted.
        val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty(NetWorkManager.BASE_URL_PROPERTY, "http://127.0.0.1:$port")
        try {
            val activity = launch()
            TestSupport.waitFor { viewModel(activity).loadState.value is LoadState.Fail }
            val msg = viewModel(activity).loadState.value!!.msg
            assertTrue(msg.isNotEmpty())
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        } finally {
            // Clears the override so later tests use the default base URL.
            System.clearProperty(NetWorkManager.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun agreeingToPrivacyStoresConsentAndOpensPortal() = withServer(version = "1.2.1") {
        // Resets the hook and the MobSDK grant so the asserts show launch turning the hook on
        // before consent, and agreement turning it off and recording the grant.
        HookMacAddressUtils.closeHookMacAddress()
        MobSDK.submitPolicyGrantResult(false)
        val activity = launch()
        TestSupport.waitFor { viewModel(activity).getVersionBean().value != null }
        val dialog = privacyDialogAfterDelay()!!
        assertTrue(HookMacAddressUtils.isHooked)
        dialog.findViewById<View>(R.id.positiveButton_rv).performClick()

        // Agreeing must persist the flag, grant the MobSDK policy, remove the hook, close the
        // dialog and open the portal.
        assertTrue(MyApplication.sharepref.getBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, false))
        assertEquals(true, MobSDK.isPolicyGranted)
        assertFalse(HookMacAddressUtils.isHooked)
        assertFalse(dialog.isShowing)
        assertPortalOpened(activity)
    }

    @Test
    fun privacyExitFinishesAndStoredConsentSkipsDialog() = withServer(version = "1.2.1") {
        val first = launch()
        TestSupport.waitFor { viewModel(first).getVersionBean().value != null }
        // Choosing exit finishes the splash without starting any activity.
        privacyDialogAfterDelay()!!.findViewById<View>(R.id.negativeButton_rv).performClick()
        assertTrue(first.isFinishing)
        assertNull(shadowOf(first).peekNextStartedActivity())

        // With consent already stored, launch goes straight to the portal and no privacy dialog
        // appears.
        MyApplication.sharepref.edit().putBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, true).commit()
        val second = launch()
        TestSupport.waitFor { viewModel(second).getVersionBean().value != null }
        assertPortalOpened(second)
        assertNull(privacyDialogAfterDelay())
    }

    /**
     * Checks that the next started activity is WebViewActivity with the expected portal address as
     * its url extra, and that the splash is finishing.
     */
    private fun assertPortalOpened(activity: FirstPageActivity) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("http://portal.culture-site.example/index.html", intent.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }
}
