/*
 * Describes a link entry with a name, a required icon id, a URL, optional local images and two
 * type codes.
 */
package com.galreren.ChongQingMassCulture.Bean

import com.galreren.ChongQingMassCulture.Base.BaseBean

data class LinkBean(
    val name: String = "",
    val iconId: Int,
    val linkUrl: String = "",
    val imgList: List<LocalImgBean>? = null,
    val type: Int = 0,
    val doType: Int = 1,
) : BaseBean()
