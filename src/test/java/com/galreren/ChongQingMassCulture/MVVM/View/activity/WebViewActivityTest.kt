/*
 * Robolectric tests that drive WebViewActivity by calling the web and chrome clients its WebView
 * holds and then checking its views, the intents it starts and the JavaScript it evaluates. Each
 * test builds a fresh activity through open(), so no state carries over between tests. The share
 * test follows the whole path. A tap on the share button leads, after a delay, to an
 * evaluateJavascript call. The test answers that call with JSON. A dialog sheet then opens, and
 * its WeChat row goes through the OnekeyShare stub to a system chooser.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import com.galreren.ChongQingMassCulture.Bean.ShareInfoBean
import com.galreren.ChongQingMassCulture.CustomView.dialog.CustomPrivacyDialog
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.DeviceUtils
import com.galreren.ChongQingMassCulture.Utils.GsonUtils
import cn.sharesdk.onekeyshare.OnekeyShare
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * The URL sent as the "url" extra. The tests expect it in the loaded URL and in the shared
     * text.
     */
    private val page = "http://portal.example/index.html"

    /**
     * setup() takes the activity through create, start and resume, so the WebView and its clients
     * already exist when a test starts.
     */
    private fun open(intent: Intent = Intent().putExtra("url", page)): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    /**
     * The shadow returns the WebChromeClient that the activity set, so tests can fire its
     * callbacks directly without any real page.
     */
    private fun chrome(a: WebViewActivity) = shadowOf(a.webview).webChromeClient
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun pageLoadsWithUserAgentDeviceInfoTitleAndBackKey() {
        val a = open()
        val web = shadowOf(a.webview)
        assertEquals(page, web.lastLoadedUrl)
        assertTrue(a.webview!!.settings.userAgentString.endsWith("/whystation/1.2.1 platform/android/"))
        // Two page starts in a row check that the device-info script is injected on every start,
        // not only on the first.
        repeat(2) {
            web.webViewClient.onPageStarted(a.webview, page, null)
            assertTrue(web.lastEvaluatedJavascript.startsWith(
                "window.whyAppDeviceInfo={\"deviceId\":\"${DeviceUtils.getUUID()}\""))
        }
        // a real WebView answers getTitle() with the title it reports
        fun titled(t: String) = object : WebView(a) { override fun getTitle() = t }
        chrome(a).onReceivedTitle(titled("文化馆"), "文化馆")
        // The 22-character title is expected to leave the toolbar on the earlier title, so a long
        // title does not replace the current one.
        chrome(a).onReceivedTitle(titled("一个超过二十个字符的很长很长很长的网页标题啊"), "一个超过二十个字符的很长很长很长的网页标题啊")
        assertEquals("文化馆", text(a, R.id.toolbar_title_tv))
        web.setCanGoBack(true)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        web.setCanGoBack(false)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }

    @Test
    fun chosenFileReachesWaitingCallback() {
        val a = open()
        // This is the smallest concrete FileChooserParams. It asks for one file of any type.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        val got = ArrayList<Any?>()
        val uri = Uri.parse("content://media/external/images/1")
        val answer = Intent().setData(uri)
        // The first round delivers OK and the second delivers CANCELED. Each round must be
        // accepted (true) and must start a request with code 100.
        for (code in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            assertTrue(chrome(a).onShowFileChooser(a.webview, ValueCallback<Array<Uri>> { got.add(it) }, params))
            val started = shadowOf(a).nextStartedActivityForResult
            assertEquals(100, started.requestCode)
            shadowOf(a).receiveResult(started.intent, code, answer)
        }
        // OK gives the callback an array holding the picked uri, and cancel gives it null. A size
        // of 2 shows that the callback ran exactly once per round.
        assertArrayEquals(arrayOf(uri), got[0] as Array<*>)
        assertNull(got[1])
        assertEquals(2, got.size)

        // The single-Uri openFileChooser overload is not part of WebChromeClient's API, so the
        // test reaches it by reflection. This path is expected to use request code 1 and to
        // deliver a bare Uri.
        chrome(a).javaClass.getMethod("openFileChooser", ValueCallback::class.java)
            .invoke(chrome(a), ValueCallback<Uri> { got.add(it) })
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, answer)
        assertEquals(uri, got[2])
    }

    @Test
    fun privacyLinkOpensAgreementPageWhoseBackButtonFinishes() {
        // A plain Activity hosts the privacy dialog, so the test can capture the intent that the
        // link starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CustomPrivacyDialog.Builder(host).setTitle("隐私提醒")
            .setPositiveButton("同意") { d, _ -> d.dismiss() }
            .setNegativeButton("退出") { d, _ -> d.dismiss() }.create()
        dialog.show()
        val content = dialog.findViewById<LinearLayout>(R.id.content).getChildAt(0) as TextView
        // single() fails unless the dialog text carries exactly one clickable span.
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        spans.single().onClick(content)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(GlobalConsts.httpUrl_Privacy, intent.getStringExtra("url"))
        assertTrue(intent.getBooleanExtra("showpri", false))

        // Reopening with the captured intent checks that the "title" extra is shown and is not
        // empty.
        val a = open(intent)
        assertEquals(intent.getStringExtra("title"), text(a, R.id.toolbar_title_tv))
        assertTrue(text(a, R.id.toolbar_title_tv).isNotEmpty())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.toolbar_back_rv).visibility)
        // Loading is completed before the back button is tapped, because that tap is expected to
        // finish the activity.
        chrome(a).onProgressChanged(a.webview!!, 100)
        a.findViewById<View>(R.id.toolbar_back_rv).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun shareButtonOpensSheetAndSharesToWeChat() {
        val a = open()
        // The share button is checked only after progress reaches 100.
        chrome(a).onProgressChanged(a.webview!!, 100)
        val share = a.findViewById<TextView>(R.id.toolbar_commit_tv)
        assertEquals(View.VISIBLE, share.visibility)
        assertEquals("分享", share.text.toString())
        share.performClick()
        // This advances the main looper clock by 200 ms, so work that the click posted with a
        // delay runs before the JavaScript callback is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        shadowOf(a.webview).lastEvaluatedJavascriptCallback.onReceiveValue("{\"title\":\"文化活动\"}")
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.wx_hy_rv).performClick()
        // Without the WeChat package installed, the tap must show a toast and start nothing.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        val pm = shadowOf(a.packageManager)
        // The installed package passes the app's WeChat check. The resolve info passes the stub's
        // queryIntentActivities check, so the chooser can start.
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "Share" } })
        sheet.findViewById<View>(R.id.wx_hy_rv).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("文化活动", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(page))
        assertTrue(File(send.getStringExtra(OnekeyShare.EXTRA_IMAGE_PATH)!!).length() > 0)

        // On about:blank, progress 100 must hide the share button, so its visibility depends on
        // which URL is loaded.
        a.webview!!.loadUrl("about:blank")
        chrome(a).onProgressChanged(a.webview!!, 100)
        assertEquals(View.GONE, share.visibility)
    }

    @Test
    fun leavingBeforeShareSheetOpensShowsNoSheet() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        val c = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", page)).setup()
        chrome(c.get()).onProgressChanged(c.get().webview!!, 100)
        c.get().findViewById<TextView>(R.id.toolbar_commit_tv).performClick()
        // The activity is destroyed inside the 200 ms delay. No dialog afterwards means that the
        // pending sheet is dropped along with the activity.
        c.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun shareAnswerAsJsonStringOrObjectBecomesBean() {
        val fromString = GsonUtils.string2Json("\"{\\\"title\\\":\\\"T\\\",\\\"link\\\":\\\"http://x\\\"}\"")
        val a = GsonUtils.gsonToBean(fromString, ShareInfoBean::class.java)!!
        assertEquals("T" to "http://x", a.title to a.link)
        val b = GsonUtils.gsonToBean(GsonUtils.string2Json("{\"title\":\"T\"}"), ShareInfoBean::class.java)!!
        assertEquals("T", b.title)
    }
}
