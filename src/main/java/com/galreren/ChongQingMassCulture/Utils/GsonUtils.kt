/*
 * One shared Gson instance serves both JSON helpers.
 */
package com.galreren.ChongQingMassCulture.Utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    /**
     * evaluateJavascript 的返回值本身是 JSON：网页返回字符串时是带引号、转义过的 JSON 字符串，
     * 这里解开成原文；返回对象时原样使用。
     */
    fun string2Json(value: String): String {
        return if (value.startsWith("\"")) gson.fromJson(value, String::class.java) else value
    }

    /**
     * Returns null when the JSON is the literal null; malformed input makes Gson throw instead.
     */
    fun <T> gsonToBean(json: String, cls: Class<T>): T? {
        return gson.fromJson(json, cls)
    }
}
