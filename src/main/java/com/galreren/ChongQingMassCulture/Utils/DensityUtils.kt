/*
 * Uses the system display metrics, e.g. density 2.0 turns 16dp into 32px.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.res.Resources

object DensityUtils {

    /**
     * dp 转 px，使用系统的屏幕密度，不需要 Context
     */
    fun dp2px(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }
}
