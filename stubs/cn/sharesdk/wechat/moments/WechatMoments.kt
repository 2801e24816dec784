package cn.sharesdk.wechat.moments

/**
 * Stand-in for ShareSDK's WeChat Moments platform; only its name is used.
 */
class WechatMoments {
    companion object {
        const val NAME = "WechatMoments"
    }
}
