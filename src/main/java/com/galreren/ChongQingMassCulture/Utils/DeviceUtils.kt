/*
 * Reports device facts: a persisted random identifier, plus locale and build fields read directly
 * from Locale and Build.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.os.Build
import android.text.TextUtils

import java.util.Locale
import java.util.UUID

object DeviceUtils {
    private const val DEV_INIT_KEY: String = "dev_init_key"

    /**
     * On first call this makes a 32-character UUID without dashes and stores it, so later calls
     * return the same value; if getInstance returns null, nothing is saved and each call yields a
     * new id.
     */
    fun getUUID(): String? {
        var devUniqID = SPUtils.getInstance()?.getString(DEV_INIT_KEY, null)
        if (TextUtils.isEmpty(devUniqID)) {
            devUniqID = UUID.randomUUID().toString()
            devUniqID = devUniqID.replace("-", "")
            SPUtils.getInstance()?.put(DEV_INIT_KEY, devUniqID)
        }
        return devUniqID
    }

    fun getSystemLanguage(): String? {
        return Locale.getDefault().language
    }

    fun getSystemLanguageList(): Array<Locale>? {
        return Locale.getAvailableLocales()
    }

    fun getSystemVersion(): String? {
        return Build.VERSION.RELEASE
    }

    fun getSystemModel(): String? {
        return Build.MODEL
    }

    fun getDeviceBrand(): String? {
        return Build.BRAND
    }

}
