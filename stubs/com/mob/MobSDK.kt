package com.mob

import android.content.Context

/**
 * Stand-in for Mob's SDK entry point: keeps the application context it was initialised with and
 * the user's answer to the privacy policy.
 */
object MobSDK {
    var context: Context? = null
        private set

    /** null until the user has answered the privacy dialog */
    var isPolicyGranted: Boolean? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun submitPolicyGrantResult(granted: Boolean) {
        isPolicyGranted = granted
    }
}
