/*
 * Checks whether a package is present by asking PackageManager for it; NameNotFoundException means
 * not installed, and any other exception propagates.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.Context
import android.content.pm.PackageManager

object AppInstalled {

    /**
     * 是否安装了微信
     */
    fun isWeixinInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
