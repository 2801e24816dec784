package com.galreren.ChongQingMassCulture

import android.os.Looper
import androidx.core.content.FileProvider
import com.sun3d.culturalsampleMVC.network.NetWorkManager
import org.robolectric.Shadows.shadowOf
import versionserver.VersionServer
import java.io.File

/**
 * Test helpers: the version-service stand-in on this machine, and waiting on the main looper while
 * network calls finish on other threads.
 */
object TestSupport {

    fun startServer(version: String = "1.3.0", description: String = "修复已知问题", forced: Boolean = false): VersionServer {
        val apk = File.createTempFile("update-", ".apk")
        apk.writeBytes(ByteArray(64 * 1024) { it.toByte() })
        apk.deleteOnExit()
        val server = VersionServer(version, description, forced, apk)
        System.setProperty(NetWorkManager.BASE_URL_PROPERTY, server.start())
        return server
    }

    /** FileProvider keeps its roots for the whole sandbox, but each test has its own external files dir. */
    fun clearFileProviderCache() {
        val cache = FileProvider::class.java.getDeclaredField("sCache")
        cache.isAccessible = true
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
