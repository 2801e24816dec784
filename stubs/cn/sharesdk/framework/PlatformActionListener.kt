package cn.sharesdk.framework

import java.util.HashMap

/**
 * Stand-in for ShareSDK's share callback.
 */
interface PlatformActionListener {
    fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>)

    fun onError(platform: Platform, i: Int, throwable: Throwable)

    fun onCancel(platform: Platform, i: Int)
}
