package cn.sharesdk.framework

/**
 * Stand-in for ShareSDK's share platform: identified by its name (e.g. "Wechat").
 */
class Platform(val name: String)
