package cn.sharesdk.onekeyshare

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK

/**
 * Stand-in for ShareSDK's one-key share UI: collects the share and hands it to Android's share sheet
 * (ACTION_SEND, text/plain). The image file path rides along as [EXTRA_IMAGE_PATH].
 */
class OnekeyShare {

    companion object {
        const val EXTRA_IMAGE_PATH = "cn.sharesdk.onekeyshare.IMAGE_PATH"

        // 回调里的 action 值
        private const val ACTION_SHARE = 9
    }

    private var platform: String? = null
    private var title: String? = null
    private var titleUrl: String? = null
    private var text: String? = null
    private var imagePath: String? = null
    private var url: String? = null
    private var callback: PlatformActionListener? = null

    fun setPlatform(platform: String) {
        this.platform = platform
    }

    /** The system share sheet has no SSO login step, so there is nothing to turn off. */
    fun disableSSOWhenAuthorize() {
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setTitleUrl(titleUrl: String?) {
        this.titleUrl = titleUrl
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun setImagePath(imagePath: String?) {
        this.imagePath = imagePath
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setCallback(callback: PlatformActionListener) {
        this.callback = callback
    }

    fun show(context: Context) {
        // 正文：描述 + 链接（标题链接不同时也附上）
        val body = listOfNotNull(text, url, titleUrl.takeIf { it != url })
            .filter { it.isNotEmpty() }
            .joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, body)
            .putExtra(EXTRA_IMAGE_PATH, imagePath)

        val target = ShareSDK.getPlatform(platform ?: "")
        if (context.packageManager.queryIntentActivities(send, 0).isEmpty()) {
            callback?.onError(target, ACTION_SHARE, ActivityNotFoundException("No activity handles ACTION_SEND text/plain"))
            return
        }
        // The chooser lists every text/plain app whatever setPlatform named, unlike ShareSDK,
        // which shares straight to the set platform.
        val chooser = Intent.createChooser(send, title)
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
        // onComplete fires as soon as the chooser opens, unlike ShareSDK, which reports it after
        // the platform finishes sharing.
        callback?.onComplete(target, ACTION_SHARE, HashMap())
    }
}
