/*
 * Wraps a string as an OkHttp request body tagged as UTF-8 JSON. The constructor or create stores
 * the text, contentType always returns the JSON media type, and writeTo encodes the text with
 * UTF-8 and writes every byte to the sink.
 */
package com.galreren.ChongQingMassCulture.Network

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.Util

import okio.BufferedSink

/**
 * 自定义RequestBody
 */
class BaseRequestBody(content: String) : RequestBody() {

    companion object {
        val JSON = MediaType.parse("application/json; charset=utf-8")!!

        val charset: Charset = StandardCharsets.UTF_8

        // 创建
        fun create(content: String): BaseRequestBody {
            return BaseRequestBody(content)
        }
    }

    private var content: String = ""

    init {
        this.content = content
    }

    override fun contentType(): MediaType? {
        return JSON
    }

    override fun writeTo(sink: BufferedSink) {
        var bytes = this.content.toByteArray(charset)
        // Offset 0 with a count equal to the array length always passes this bounds check.
        Util.checkOffsetAndCount(bytes.size.toLong(), 0, bytes.size.toLong())
        sink.write(bytes, 0, bytes.size)
    }
}
