/*
 * Small WebView helpers: one runs script in the current page and ignores any result, the other
 * tests a URL for an http or https prefix without regard to case.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.Context
import android.webkit.WebView

object WebViewUtil {

    /**
     * 在当前加载的网页里执行一段 js
     */
    fun callInjectedJavaScript(webView: WebView?, js: String) {
        webView?.evaluateJavascript(js, null)
    }

    /**
     * 只有 http/https 页面需要处理（如显示分享），about:blank、file:、data: 等返回 false
     */
    fun getUrlToDo(context: Context, url: String): Boolean {
        return url.startsWith(ConstantUtils.HTTP, true) || url.startsWith(ConstantUtils.HTTPS, true)
    }
}
