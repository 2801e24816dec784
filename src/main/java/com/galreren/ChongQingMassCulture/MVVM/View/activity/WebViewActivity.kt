/*
 * Shows a web page given by the "url" extra in a WebView, with a toolbar title, a back button that
 * follows the page history, an animated progress bar and an optional share button. onPageCreate
 * reads the extras, configures the WebView, starts the load and installs two clients. The
 * WebViewClient injects device info into each page as it starts. The WebChromeClient drives the
 * progress bar, the back and share buttons and file choosers. When a page finishes,
 * dynamicShareStatus may show the share button, which leads through sharePage, showShare and share
 * to OnekeyShare. Pending file-chooser callbacks wait in uploadMessage or mUploadMessage until
 * onActivityResult hands back the picked file.
 */
package com.galreren.ChongQingMassCulture.MVVM.View.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import com.galreren.ChongQingMassCulture.Application.MyApplication
import com.galreren.ChongQingMassCulture.Base.BaseActivity
import com.galreren.ChongQingMassCulture.Base.BaseViewModel
import com.galreren.ChongQingMassCulture.Bean.ShareInfoBean
import com.galreren.ChongQingMassCulture.CustomView.MarqueeText
import com.galreren.ChongQingMassCulture.MVVM.ViewModel.WebViewViewModel
import com.galreren.ChongQingMassCulture.R
import com.galreren.ChongQingMassCulture.Utils.AppInstalled
import com.galreren.ChongQingMassCulture.Utils.BitmapUtils
import com.galreren.ChongQingMassCulture.Utils.DeviceUtils
import com.galreren.ChongQingMassCulture.Utils.GsonUtils
import com.galreren.ChongQingMassCulture.Utils.LogUtil
import com.galreren.ChongQingMassCulture.Utils.WebViewUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class WebViewActivity : BaseActivity() {

    /**
     * Read from the "url" extra; it must be present, because onPageCreate dereferences it with !!
     * to load and log it.
     */
    private var url: String? = null
    /**
     * Becomes an empty string when the extra is absent, and a non-empty value is also one of the
     * conditions checked by isShowPrivacyAgmt.
     */
    private var title: String? = null //手动加载的标题文字
    var webview: WebView? = null //原生的网页加载控件
    var progressbar: ProgressBar? = null //网页加载进度控件
    /**
     * Replaced by a new Timer on every progress change after the old one is cancelled, so only the
     * latest timer animates the bar.
     */
    var timetask: Timer? = null //自己定义的一个加载进度控制计时器
    /**
     * Holds the last URL seen by shouldOverrideUrlLoading.
     */
    private var currentUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.applayout_webview_native
    }

    override fun getUseDefaultHeader(): Boolean {
        return true
    }

    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(WebViewViewModel::class.java)
    }

    override fun getUseDefaultLoading(): Boolean {
        return false
    }

    /**
     * The order matters here: title must be set before isShowPrivacyAgmt runs because that check
     * reads it, and setPregress must run after webview is assigned so the bar can be attached.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        url = intent.extras?.getString("url")
        //若是不需要显示标题，标题即为空字符串
        if (intent.hasExtra("title")) {
            // hasExtra guards the !! on extras, but getString can still yield null for a
            // non-string value; TextUtils.isEmpty then treats it like an empty title.
            title = intent.extras!!.getString("title")
        } else {
            title = ""
        }
        // With no title given, the toolbar keeps its layout text until onReceivedTitle supplies a
        // short page title.
        if (!TextUtils.isEmpty(title)) findViewById<MarqueeText>(R.id.toolbar_title_tv).text = title

        //是否显示隐私协议
        if (isShowPrivacyAgmt(intent)) {
            // In privacy-agreement mode the back arrow shows at once, but its click listener is
            // only set once a page reaches 100 percent.
            findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.toolbar_back_iv).visibility =
                View.VISIBLE
        }


        // This first Timer is cancelled and replaced on the first onProgressChanged call.
        timetask = Timer() //这里初始化一个计时器，用来接收网页加载的进度，后面才可以根据这个进度来设置进度条的加载进度
        webview = findViewById<WebView>(R.id.swipe_target)

        var webSettings = webview!!.settings
        webSettings.javaScriptEnabled = true //设置浏览器是否可以执行js代码
        webSettings.javaScriptCanOpenWindowsAutomatically = true //是否可以打开浏览器窗口
        webSettings.allowFileAccess = true // 设置允许访问文件数据
        webSettings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS //设置网页布局类型：//1、LayoutAlgorithm.NARROW_COLUMNS ：适应内容大小//2、LayoutAlgorithm.SINGLE_COLUMN : 适应屏幕，内容将自动缩放
        //设置页面支持放大缩小
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls =
            true //setBuiltInZoomControls方法（默认为false)；设置是否出现放大/缩小按钮，一般为点击url打开页面时才会出现。
        webSettings.useWideViewPort =
            true //是否支持viewport属性，按宽视口显示页面

        webSettings.setSupportMultipleWindows(false) // 不支持多窗口
        webSettings.setAppCacheEnabled(true) //设置是否允许应用程序使用APPcach。这个应用程序缓存API可以让在H5里面使APP同样的功能。
        webSettings.domStorageEnabled = true; //设置是否使用HTML5的网页存储功能
        webSettings.setGeolocationEnabled(true); //设置是否允许地址定位
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE); //为网页存储功能设置一个最大的容量
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); //按需启用插件
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE; //不使用缓存，始终从网络加载
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许js自动打开窗口

        //拼装一个UA(浏览器类型,网站可以根据UA执行需要的逻辑输出页面)
        val userAgent = webSettings.userAgentString ////获取UA，并转换成StringBuilder
        // For example, if getVersion returns "1.2.0", the agent string ends with ";
        // /whystation/1.2.0 platform/android/".
        val sb = StringBuilder(userAgent)
        sb.append(";  /whystation/${MyApplication.getVersion()} platform/android/")
        webSettings.userAgentString = sb.toString()

        //设置显示网页加载进度
        setPregress()

        //加载网页
        webview?.loadUrl(url!!)
        LogUtil.makeLog("loadUrl", url!!)

        webview!!.webViewClient = object : WebViewClient() {
            private var imgPath: String? = null
            private var pref: SharedPreferences? = null

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request gives the text "null" here, because Kotlin's toString on a null
                // receiver returns "null".
                currentUrl = request?.url.toString()
                LogUtil.makeLog("拦截URL", currentUrl)
                // Returning the base result lets the WebView load the URL itself instead of the
                // app handling it.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Runs at every page start, so each new page gets the device info again.
                val udid = DeviceUtils.getUUID()
                if (TextUtils.isEmpty(udid)) {
                    // An empty id sets window.deviceInfo to null, and a non-empty id assigns an
                    // object to window.whyAppDeviceInfo. For example, id "abc", system "10" and
                    // app "1.2.0" give
                    // {"deviceId":"abc","platform":"android","sysVersion":"10","appVersion":"1.2.0"}.
                    WebViewUtil.callInjectedJavaScript(webview, "window.deviceInfo=null")
                } else {
                    val udidJs =
                        "window.whyAppDeviceInfo={\"deviceId\":\"$udid\",\"platform\":\"android\",\"sysVersion\":\"${DeviceUtils.getSystemVersion()}\",\"appVersion\":\"${MyApplication.getVersion()}\"}"
                    //向网页注入当前设备信息
                    WebViewUtil.callInjectedJavaScript(webview, udidJs)
                }

                // A null id is logged as the text "null".
                LogUtil.makeLog("UUID", udid.toString())
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Logs the activity's starting url field, not the URL of the request that failed.
                LogUtil.makeLog("HttpError", url!!)

            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling rejects the certificate error, so the page behind it is not loaded.
                handler?.cancel()
                super.onReceivedSslError(view, handler, error)
            }
        }

        webview?.let {
            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    //如果有返回上一级类似于浏览器可前进后退的操作
                    if (newProgress == 100) {
                        if (webview!!.canGoBack()) {
                            findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.toolbar_back_iv).visibility =
                                View.VISIBLE

                            // With history, the toolbar back button steps back inside the WebView
                            // instead of closing the screen.
                            findViewById<RelativeLayout>(R.id.toolbar_back_rv).setOnClickListener {
                                webview!!.goBack()
                            }
                        } else {
                            //不能反退返回
                            //不需要显示隐私协议的页面不需要显示标题左侧的返回按钮
                            if (!isShowPrivacyAgmt(intent)) {
                                findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility =
                                    View.GONE
                                findViewById<ImageView>(R.id.toolbar_back_iv).visibility =
                                    View.GONE
                            } else {
                                findViewById<RelativeLayout>(R.id.toolbar_back_rv).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.toolbar_back_iv).visibility =
                                    View.VISIBLE

                                findViewById<RelativeLayout>(R.id.toolbar_back_rv).setOnClickListener {
                                    finish()
                                }
                            }
                        }

                        //动态控制分享按钮
                        view.url?.let { url -> dynamicShareStatus(url) }
                    }

                    // Each call cancels the previous animation and starts a task that raises the
                    // bar by 1 every 15 ms until it reaches newProgress. From 30 to 60 this takes
                    // 30 ticks, about 450 ms.
                    if (progressbar!!.visibility == View.GONE) {
                        progressbar!!.visibility = View.VISIBLE
                    }
                    if (timetask != null) {
                        timetask!!.cancel()
                    }
                    timetask = Timer()
                    timetask?.schedule(object : TimerTask() {
                        override fun run() {
                            val progress = progressbar!!.progress
                            // Once the bar has caught up, the task stops. Only at 100 is the bar
                            // reset to 0 and hidden, on the UI thread.
                            if (progress >= newProgress) {
                                if (progress == 100) {
                                    this@WebViewActivity.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            progressbar!!.progress = 0
                                            progressbar!!.visibility = View.GONE
                                        }
                                    })
                                }
                                // This cancels only the TimerTask; the Timer itself is cancelled
                                // at the next progress change or in onDestroy.
                                cancel()
                            } else {
                                progressbar!!.progress++
                            }
                        }

                    }, 0, 15)
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // A title of 20 or more characters leaves the toolbar text unchanged; a
                    // shorter one replaces it with view.title.
                    if (title.length < 20) {
                        //标题较短时显示网页自带的标题
                        findViewById<MarqueeText>(R.id.toolbar_title_tv).text = view.title
                    }
                }

                // Not an override of the public WebChromeClient methods. It stores the callback in
                // mUploadMessage and opens an image picker whose result returns with
                // FILECHOOSER_RESULTCODE.
                fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                    mUploadMessage = uploadMsg
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        FILECHOOSER_RESULTCODE
                    )
                }

                // acceptType is not used; any file type may be picked, and the result goes through
                // the same FILECHOOSER_RESULTCODE path.
                fun openFileChooser(uploadMsg: ValueCallback<*>, acceptType: String?) {
                    mUploadMessage = uploadMsg
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    this@WebViewActivity.startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE
                    )
                }

                @SuppressLint("NewApi")
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // An earlier request still waiting is finished with no file before the new
                    // callback takes its place.
                    if (uploadMessage != null) {
                        uploadMessage?.onReceiveValue(null)
                        uploadMessage = null
                    }
                    uploadMessage = filePathCallback
                    // The picker intent is built from the accept types and options the page
                    // requested.
                    val intent = fileChooserParams.createIntent()
                    try {
                        // If no app can handle the intent, the callback is dropped and false is
                        // returned, so the WebView treats the request as not handled.
                        startActivityForResult(intent, REQUEST_SELECT_FILE)
                    } catch (e: ActivityNotFoundException) {
                        uploadMessage = null
                        return false
                    }
                    return true
                }
            }
        }
        setListeners()
    }

    /**
     * WebViewUtil.getUrlToDo decides from the URL. True shows the commit area as a "分享" button
     * wired to sharePage, and false hides both views.
     */
    fun dynamicShareStatus(url: String) {
        if (WebViewUtil.getUrlToDo(this, url)) {
            findViewById<RelativeLayout>(R.id.toolbar_commit_rv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_commit_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_commit_tv).text = "分享"
            findViewById<TextView>(R.id.toolbar_commit_tv).setOnClickListener {
                sharePage()
            }
        } else {
            findViewById<RelativeLayout>(R.id.toolbar_commit_rv).visibility = View.GONE
            findViewById<TextView>(R.id.toolbar_commit_tv).visibility = View.GONE
        }
    }

    /**
     * Holds the onShowFileChooser callback until onActivityResult answers REQUEST_SELECT_FILE.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Its value differs from FILECHOOSER_RESULTCODE, so onActivityResult can tell the two picker
     * paths apart.
     */
    val REQUEST_SELECT_FILE = 100
    /**
     * Posts the delayed share sheet on the main thread; onDestroy clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * After 200 ms, builds a default bean from the page URL and title and asks the page's
     * getShareInfo for better data. The sheet is shown without waiting for that answer. The click
     * lambdas read infoBean when tapped, so they use the page's data only if it has arrived by
     * then.
     */
    private fun sharePage() {
        handler.postDelayed(Runnable {
            var infoBean: ShareInfoBean? = ShareInfoBean()
            infoBean?.link = webview?.url
            infoBean?.title = webview?.title
            // The callback gets the JS result encoded as JSON, which is the text "null" when
            // nothing is returned, so that case keeps the default bean.
            webview?.evaluateJavascript("javascript: getShareInfo ()") { value ->
                if (!TextUtils.isEmpty(value) && value != "null") {
                    //将返回文字转为json文字
                    val infoTxt = GsonUtils.string2Json(value)
                    //json文字转实体类用于分享
                    infoBean = GsonUtils.gsonToBean(infoTxt, ShareInfoBean::class.java)
                    // A bean from the page with a blank desc or link falls back to the page URL;
                    // its title has no such fallback.
                    if (TextUtils.isEmpty(infoBean?.desc)) infoBean?.desc = webview?.url
                    if (TextUtils.isEmpty(infoBean?.link)) infoBean?.link = webview?.url
                }
            }

            //分享底栏
            val bottomSheetDialog = BottomSheetDialog(this@WebViewActivity)
            val inflate: View = View.inflate(this@WebViewActivity, R.layout.activity_app_share, null)
            bottomSheetDialog.setContentView(inflate)
            // Each Wechat choice checks that the app is installed first, and only a successful
            // check reaches showShare.
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.wx_hy_rv)!!.setOnClickListener{
                if (!AppInstalled.isWeixinInstalled(this@WebViewActivity)) {

                    Toast.makeText(this@WebViewActivity, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
                } else {
                    showShare(ShareSDK.getPlatform(Wechat.NAME).name,infoBean!!)
                }
            }
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.wx_pyq_rv)!!.setOnClickListener{
                if (!AppInstalled.isWeixinInstalled(this@WebViewActivity)) {

                    Toast.makeText(this@WebViewActivity, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
                } else {
                    showShare(ShareSDK.getPlatform(WechatMoments.NAME).name,infoBean!!)
                }
            }
            bottomSheetDialog.findViewById<RelativeLayout>(R.id.cancel_rv)!!.setOnClickListener{
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.show()

        }, 200)

    }

    /**
     * 显示app微信分享的新闻信息
     *
     * @param platformToShare 分享平台的名称，为空时显示平台列表
     * @param infoBean        bean数据实体类，包含分享所需要的文字、图片、url等重要网址信息
     */
    fun showShare(platformToShare: String?, infoBean: ShareInfoBean) {
        // A null or empty imgUrl shares the app logo at once. Otherwise Glide loads the image at
        // 500 by 500 and share runs only when it is ready; when the load fails nothing is shared.
        if (infoBean.imgUrl == null || "" == infoBean.imgUrl) {
            val resource: Bitmap =
                BitmapFactory.decodeResource(resources, R.mipmap.app_logo)
            share(resource, platformToShare, infoBean)
            return
        }
        //以上所有信息均已获得，以下对应获取分享内容框架所需的实体类
        // 加载到bitmap之后才能进行操作
        Glide.with(this)
            .asBitmap()
            .load(BitmapUtils.checkImgUrl(infoBean.imgUrl))
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    share(resource, platformToShare, infoBean)
                    // Returning false leaves Glide to finish delivering the bitmap as usual.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            }).submit(500, 500)
    }

    /**
     * bitmap对象加载完成，可以对该图片进行分享处理
     *
     * @param platformToShare 分享平台的名称，为空时显示平台列表
     * @param infoBean        bean数据实体类，包含分享所需要的文字、图片、url等重要网址信息
     */
    private fun share(resource: Bitmap, platformToShare: String?, infoBean: ShareInfoBean) {
        // The file name is fixed, so each share overwrites the previous image. A failed save ends
        // the share, so an image left by an earlier share is not sent.
        val file = File(
            getExternalCacheDir(),
            GlobalConsts.FileName_adverImg
        )
        try {
            BitmapUtils.save(resource, file)
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtil.makeTestToast(this@WebViewActivity, "图片保存失败")
            return
        }
        // Checks that the saved image file exists before building the share.
        if (!file.exists()) {
            LogUtil.makeTestToast(this@WebViewActivity, "图片未加载完，请稍候")
            return
        }
        val picBitmapPath = file.path
        val shareTitle = infoBean.title
        //分享 图片 链接 描述 标题
        val link = infoBean.link
        val text = infoBean.desc
        val oks = OnekeyShare()
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platformToShare != null) {
            oks.setPlatform(platformToShare)
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        oks.setTitle(shareTitle)
        oks.setTitleUrl(link)
        oks.setText(text)
        oks.setImagePath(picBitmapPath)
        oks.setUrl(link)
        // The share outcome goes only to callback, which logs it.
        oks.setCallback(callback)
        oks.show(this@WebViewActivity)
    }

    /**
     * Each outcome only writes a log line; the user gets no message from here.
     */
    var callback: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            LogUtil.makeLog("WebShare >> ", "onComplete 。。 ")
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            LogUtil.makeLog("WebShare >> ", "onError 。。 ")
        }

        override fun onCancel(platform: Platform, i: Int) {
            LogUtil.makeLog("WebShare >> ", "onCancel 。。 ")
        }
    }

    val FILECHOOSER_RESULTCODE = 1
    /**
     * Typed with a star projection so both openFileChooser overloads can store their callbacks
     * here.
     */
    var mUploadMessage: ValueCallback<*>? = null

    /**
     * 把选择的文件交回等待中的网页回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK with data, only data.data is passed, as a one-element array. Cancelling or
        // no data passes null, which tells the page no file was chosen.
        if (requestCode == REQUEST_SELECT_FILE) {
            uploadMessage?.onReceiveValue(if (resultCode == RESULT_OK) data?.data?.let { arrayOf(it) } else null)
            uploadMessage = null
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Casts back to the Uri form the openFileChooser callbacks expect and passes the
            // picked Uri, or null when nothing was picked.
            @Suppress("UNCHECKED_CAST")
            (mUploadMessage as ValueCallback<Uri?>?)?.onReceiveValue(if (resultCode == RESULT_OK) data?.data else null)
            // Cleared after answering so the next request starts with no pending callback.
            mUploadMessage = null
        }
    }

    /**
     * 点击手机上的返回按钮，网页可后退时后退，否则关闭页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event is handled; repeats from a held key go to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {

            if (webview!!.canGoBack()) {
                //如果有返回上一级类似于浏览器可前进后退的操作
                webview!!.goBack()
            } else {
                //不能反退返回
                finish()
            }
            // Consuming the key keeps the base activity from also finishing the screen after a
            // history step.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    //销毁控件
    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy(): it drops a pending share sheet, stops the progress
        // timer, replaces the current page with a blank one and releases the WebView.
        handler.removeCallbacksAndMessages(null)
        timetask?.cancel()
        webview?.loadUrl("about:blank")
        webview?.destroy()
    }


    /**
     * Called at the end of onPageCreate; it currently does nothing.
     */
    protected fun setListeners() {

    }

    /*
     * 显示网页加载进度条
     */
    private fun setPregress() {
        // A horizontal bar, full width and 10 pixels high, placed inside the WebView so it shows
        // over the page.
        progressbar =
            ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal) //创建一个进度条对象
        if (null != progressbar) {
            progressbar!!.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10) //给进度条设置进度条样式（粗细）
        }

        val d: Drawable = resources.getDrawable(R.drawable.webview_progress_bar_statesl) //设置显示图片
        if (null != progressbar) {
            progressbar!!.progressDrawable = d
        }

        // If webview is not set yet, the bar is never attached, though onProgressChanged still
        // animates it.
        if (null != webview) {
            webview!!.addView(progressbar) //添加控件，将创建的进度条加入网页控件当中。
        }
    }

    /**
     * 是否显示隐私协议
     */
    fun isShowPrivacyAgmt(intent: Intent): Boolean {
        // True only when the activity's title field is non-empty and the "showpri" extra is true.
        // For example, title "Agreement" with showpri true gives true, and an empty title gives
        // false whatever showpri is.
        var flag = false

        if (!TextUtils.isEmpty(this.title) && intent.hasExtra("showpri")&&intent.extras!!.getBoolean("showpri")) {
            flag = true
        }
        return flag
    }
}
