/*
 * Generic response envelope: a typed data payload plus status, message and error fields.
 */
package com.galreren.ChongQingMassCulture.Base

data class BaseResponse<T>(
    var data: T? = null,
    val status: String? = null,
    val msg: Any? = null,
    val errMsg: String? = null,
    val errCode: String? = null
) : BaseBean()
