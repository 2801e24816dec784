/*
 * Carries what is shared: image URL, title, link, description, platform and added integral. The
 * string fields default to empty, and an optional in-memory bitmap defaults to null.
 */
package com.galreren.ChongQingMassCulture.Bean

import android.graphics.Bitmap
import com.galreren.ChongQingMassCulture.Base.BaseBean

data class ShareInfoBean(
    var imgUrl: String? = "",
    var title: String? = "",
    var link: String? = "",
    var desc: String? = "",
    var platform: String? = "",
    var addIntegral: String? = "",
    var bitmap: Bitmap? = null,
) : BaseBean()
