/*
 * Robolectric tests of MainActivity. They cover taking or choosing a photo through the EasyPhotos
 * picker and seeing it in photo_iv, the default toolbar layout and the LoadState progress dialog,
 * forwarding of permission results, and the status bar helpers. The photo tests chain activities
 * by hand. MainActivity starts PickerActivity for a result, the picker starts a camera or gallery
 * intent, and the test answers it. The picker's result is then fed back to MainActivity.
 */
package com.galreren.ChongQingMassCulture.MVVM.View

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.galreren.ChongQingMassCulture.CustomView.CustomProgressDialog
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.MainViewModel
import com.galreren.ChongQingMassCulture.Network.LoadState
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.TestSupport
import com.huantansheng.easyphotos.PickerActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Encodes a blank w×h PNG so that the decoded size can be checked after the round trip.
     */
    private fun png(w: Int, h: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Clicks [viewId], runs the picker it starts, answers the system intent and returns photo_iv's bitmap. */
    private fun pick(viewId: Int, requestCode: Int, answer: (PickerActivity, Intent) -> Intent): Bitmap {
        // Each hop is asserted: the picker class and request code going out, then RESULT_OK from
        // the picker after the system answer.
        val main = main()
        main.findViewById<View>(viewId).performClick()
        val req = shadowOf(main).nextStartedActivityForResult
        assertEquals(PickerActivity::class.java.name, req.intent.component!!.className)
        assertEquals(requestCode, req.requestCode)
        val picker = Robolectric.buildActivity(PickerActivity::class.java, req.intent).setup().get()
        // This is the intent the picker launched; answer stages the photo data and returns the
        // reply Intent.
        val sys = shadowOf(picker).nextStartedActivityForResult.intent
        shadowOf(picker).receiveResult(sys, Activity.RESULT_OK, answer(picker, sys))
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(main).receiveResult(req.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return (main.findViewById<ImageView>(R.id.photo_iv).drawable as BitmapDrawable).bitmap
    }

    @Test
    fun cameraPhotoShowsInPhotoView() {
        // Clears TestSupport's FileProvider cache before a test that depends on a FileProvider
        // output URI.
        TestSupport.clearFileProviderCache()
        val bmp = pick(R.id.photo_tv, 1001) { picker, sys ->
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sys.action)
            assertNotNull(sys.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
            // single asserts that the picker created exactly one file under Pictures for
            // EXTRA_OUTPUT; the test writes a 30×20 PNG into it, as a camera would.
            picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().writeBytes(png(30, 20))
            Intent()
        }
        assertEquals(30 to 20, bmp.width to bmp.height)
    }

    @Test
    fun albumPhotoShowsInPhotoView() {
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/7")
        val bmp = pick(R.id.album_tv, 1002) { picker, sys ->
            assertEquals(Intent.ACTION_GET_CONTENT, sys.action)
            // Registers a 12×16 PNG behind the document URI so the picker can read it through the
            // ContentResolver.
            shadowOf(picker.contentResolver).registerInputStream(uri, png(12, 16).inputStream())
            Intent().setData(uri)
        }
        assertEquals(12 to 16, bmp.width to bmp.height)
    }

    @Test
    fun defaultHeaderAndLoadStates() {
        val a = main()
        // The toolbar is the title's parent and the second child of the content frame. The page
        // content is the first child, pushed down by a top margin equal to the toolbar height.
        val bar = a.findViewById<View>(R.id.toolbar_title_tv).parent as View
        val root = a.findViewById<ViewGroup>(android.R.id.content)
        val h = a.resources.getDimensionPixelSize(R.dimen.toolbar_height)
        assertSame(bar, root.getChildAt(1))
        assertEquals(h, bar.layoutParams.height)
        assertNotNull(root.getChildAt(0).findViewById(R.id.photo_tv))
        assertEquals(h, (root.getChildAt(0).layoutParams as FrameLayout.LayoutParams).topMargin)

        val state = ViewModelProvider(a).get(MainViewModel::class.java).loadState
        // Loading shows the shared CustomProgressDialog once the looper runs and Success hides it.
        // Fail also hides it, leaves the activity's dialog null and toasts the failure message.
        state.value = LoadState.Loading()
        shadowOf(a.mainLooper).idle()
        val dlg = CustomProgressDialog.getCustomProgressDialog()!!
        assertTrue(dlg.isShowing)
        state.value = LoadState.Success()
        assertFalse(dlg.isShowing)
        state.value = LoadState.Loading()
        state.value = LoadState.Fail("网络错误")
        assertFalse(CustomProgressDialog.getCustomProgressDialog()!!.isShowing)
        assertNull(a.dialog)
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permissionResultsReachEasyPermissions() {
        val perms = arrayOf("android.permission.CAMERA", "android.permission.CALL_PHONE")
        // Request code 100 with one granted and one denied permission; each result must be logged
        // once, under a tag naming its permission.
        main().onRequestPermissionsResult(100, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals("请求权限被赋予", ShadowLog.getLogsForTag("权限[android.permission.CAMERA]").single().msg)
        assertEquals("请求权限被拒绝", ShadowLog.getLogsForTag("权限[android.permission.CALL_PHONE]").single().msg)
    }

    @Test
    fun statusBarHelpers() {
        val a = main()
        val w = a.window
        // initTransparentStatusBar must leave the same window state as
        // StatusBarUtil.transparencyBar: transparent color, both layout flags and the system bar
        // background flag.
        a.initTransparentStatusBar()
        assertEquals(Color.TRANSPARENT, w.statusBarColor)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, w.decorView.systemUiVisibility)
        assertTrue(w.attributes.flags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS != 0)
        // setStatusBar sets the color and picks the light status bar flag for white and no flag
        // for dark gray, replacing the earlier flags each time.
        a.setStatusBar(Color.WHITE)
        assertEquals(Color.WHITE, w.statusBarColor)
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, w.decorView.systemUiVisibility)
        a.setStatusBar(Color.DKGRAY)
        assertEquals(0, w.decorView.systemUiVisibility)
    }
}
