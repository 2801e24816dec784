/*
 * Image helpers: one completes image addresses coming from the server, the other writes a Bitmap
 * to disk as a PNG.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.graphics.Bitmap
import com.galreren.ChongQingMassCulture.Application.GlobalConsts
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * 补全图片地址：完整的 http(s) 地址原样返回，"//" 开头的补 "http:"，其余当作图片服务器下的相对路径。
     * null 或空串返回 ""。
     */
    fun checkImgUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        // For relative paths the slashes are trimmed on both sides so exactly one joins them. An
        // IMG_IP ending in "/" with url "/a.png" still yields a single "/".
        return when {
            url.startsWith(ConstantUtils.HTTP, true) || url.startsWith(ConstantUtils.HTTPS, true) -> url
            url.startsWith("//") -> ConstantUtils.HTTP + url
            else -> GlobalConsts.IMG_IP.trimEnd('/') + "/" + url.trimStart('/')
        }
    }

    /**
     * 把图片存为 PNG 文件，失败时抛出 IOException
     */
    @Throws(IOException::class)
    fun save(bitmap: Bitmap, file: File) {
        val parent = file.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw IOException("cannot create folder $parent")
        }
        // compress reports failure by returning false rather than throwing, so the partly written
        // file is deleted before the IOException; use closes the stream in every case.
        val ok = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (!ok) {
            file.delete()
            throw IOException("bitmap compress failed: $file")
        }
    }
}
