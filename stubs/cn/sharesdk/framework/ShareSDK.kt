package cn.sharesdk.framework

/**
 * Stand-in for ShareSDK's platform registry: one [Platform] per name.
 */
object ShareSDK {
    private val platforms = HashMap<String, Platform>()

    @Synchronized
    fun getPlatform(name: String): Platform = platforms.getOrPut(name) { Platform(name) }
}
