package cn.sharesdk.wechat.friends

/**
 * Stand-in for ShareSDK's WeChat (friends) platform; only its name is used.
 */
class Wechat {
    companion object {
        const val NAME = "Wechat"
    }
}
