/*
 * Robolectric tests for the app's dialogs and toast, each hosted in a freshly set-up MainActivity.
 * They cover CustomDialog's title, message, buttons and custom content, CustomToast's layout and
 * placement, and ImageDialog's two captioned images.
 */
package com.galreren.ChongQingMassCulture.CustomView

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Bean.LocalImgBean
import com.galreren.ChongQingMassCulture.CustomView.dialog.CustomDialog
import com.galreren.ChongQingMassCulture.CustomView.dialog.ImageDialog
import com.galreren.ChongQingMassCulture.MVVM.View.MainActivity
import com.galreren.ChongQingMassCulture.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private fun activity() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun customDialogButtonsAndContentView() {
        val a = activity()
        val calls = mutableListOf<Pair<DialogInterface, Int>>()
        // Records every click with its dialog and button code, so order and target are checked
        // together.
        val l = DialogInterface.OnClickListener { d, w -> calls += d to w }
        val d = CustomDialog.Builder(a).setTitle("提示").setMessage("确定退出？")
            .setPositiveButton("确定", l).setNegativeButton("取消", l).create()
        d.show()
        assertEquals("提示", d.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("确定退出？", d.findViewById<TextView>(R.id.message).text.toString())
        d.findViewById<View>(R.id.positiveButton_rv).performClick()
        d.findViewById<View>(R.id.negativeButton_rv).performClick()
        // Both buttons share one listener; the positive and negative row views report
        // BUTTON_POSITIVE and BUTTON_NEGATIVE with the dialog itself.
        assertEquals(listOf(d to DialogInterface.BUTTON_POSITIVE, d to DialogInterface.BUTTON_NEGATIVE), calls)

        val body = TextView(a)
        // With no positive button set, that button stays GONE, and setContentView makes the given
        // view the only child of the content container.
        val d2 = CustomDialog.Builder(a).setTitle("t").setContentView(body).create()
        val content = d2.findViewById<LinearLayout>(R.id.content)
        assertEquals(1, content.childCount)
        assertSame(body, content.getChildAt(0))
        assertEquals(View.GONE, d2.findViewById<View>(R.id.positiveButton).visibility)
    }

    @Test
    fun customToastShowsAppLayout() {
        val a = activity()
        // With a null parent the toast still shows, centered vertically with a y offset of 200.
        CustomToast.createToastConfig()!!.ToastShow(a, null, "已收藏")
        val t = ShadowToast.getLatestToast()
        assertEquals("已收藏", t.view!!.findViewById<TextView>(R.id.text).text.toString())
        assertEquals(Gravity.CENTER_VERTICAL to 200, t.gravity to t.yOffset)

        val screen = LinearLayout(a)
        // Passing a layout does not add the toast view to it. The assert reads the earlier Toast t
        // again, so this second call updates the same toast's text.
        CustomToast.createToastConfig()!!.ToastShow(a, screen, "已取消")
        assertEquals(0, screen.childCount)
        assertEquals("已取消", t.view!!.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun imageDialogShowsTwoCaptionedImages() {
        val a = activity()
        // Two entries make the second image view visible and fill both captions in order.
        val dlg = ImageDialog.newInstance(arrayListOf(LocalImgBean("a", R.mipmap.app_logo), LocalImgBean("b", R.mipmap.app_logo)))
        dlg.show(a.supportFragmentManager, "img")
        // The fragment is shown through a transaction, so the main looper must idle before its
        // view exists.
        shadowOf(a.mainLooper).idle()
        val v = dlg.requireView()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.img_iv2).visibility)
        for ((id, text) in listOf(R.id.content_tv1 to "a", R.id.content_tv2 to "b")) {
            val tv = v.findViewById<TextView>(id)
            assertEquals(View.VISIBLE to text, tv.visibility to tv.text.toString())
        }
    }
}
