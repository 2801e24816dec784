package com.galreren.ChongQingMassCulture.Bean

import com.galreren.ChongQingMassCulture.Base.BaseBean

/**
 * Pairs an image name with an id, which is -1 when none is given.
 */
data class LocalImgBean(
    val name: String = "",
    val imgId: Int = -1,
) : BaseBean()
