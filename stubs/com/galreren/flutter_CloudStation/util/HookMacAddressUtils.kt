package com.galreren.flutter_CloudStation.util

import android.content.Context

/**
 * Stand-in for the module that keeps the device's MAC address from being read until the user
 * consents to the privacy policy: it only keeps whether reads are blocked.
 */
object HookMacAddressUtils {
    var isHooked = false
        private set

    /** 同意隐私政策前，阻止读取MAC地址 */
    fun hookMacAddress(context: Context) {
        isHooked = true
    }

    /** 用户同意后，放开读取 */
    fun closeHookMacAddress() {
        isHooked = false
    }
}
