/*
 * Runs the in-app update in three stages: an install-permission check, a background OkHttp
 * download into the app's external downloads folder, and handing the file to the system installer
 * through FileProvider. The OkHttp callbacks do not run on the main thread, so every dialog
 * update, toast and the install step are posted to a main-looper Handler. The DownloadDialog is
 * shown before the request starts. It is dismissed on each end path, either by onFailed or just
 * before install.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.galreren.ChongQingMassCulture.CustomView.dialog.DownloadDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 应用更新：安装权限判断，下载新版本安装包并调起系统安装
 */
object UpdateOsUtils {
    private val client = OkHttpClient()

    /**
     * Android O 起需要"安装未知应用"权限
     */
    fun isGranted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        return context.packageManager.canRequestPackageInstalls()
    }

    /**
     * 在后台下载安装包到 getExternalFilesDir(DIRECTORY_DOWNLOADS)，DownloadDialog 显示进度，
     * 完成后调起安装；失败时关闭进度框并提示，不留下半截文件。
     * fileName 为空时使用链接的最后一段路径作为文件名。
     */
    fun loadNewVersionProgress(url: String, fileName: String, activity: FragmentActivity) {
        // For example, a url ending in /app/v2.apk with an empty fileName saves as v2.apk; a URL
        // with no path segment falls back to update.apk.
        val name = if (fileName.isEmpty()) Uri.parse(url).lastPathSegment ?: "update.apk" else fileName
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
        val handler = Handler(Looper.getMainLooper())

        val dialog = DownloadDialog.newInstance()
        dialog.show(activity.supportFragmentManager, "DownloadDialog")
        // Forces the show transaction to run now so the dialog's view exists before setTitle; the
        // null check still skips the title if the view was not created.
        activity.supportFragmentManager.executePendingTransactions()
        if (dialog.view != null) dialog.setTitle("正在下载新版本")

        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { onFailed(activity, dialog) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        val body = it.body()
                        // Because use is inline, this return leaves onResponse entirely and skips
                        // the install post below, while use still closes the response.
                        if (!it.isSuccessful || body == null) {
                            handler.post { onFailed(activity, dialog) }
                            return
                        }
                        val total = body.contentLength()
                        // Progress is counted in bytes: the maximum is the Content-Length and each
                        // chunk posts the running total. The view checks drop updates once the
                        // dialog's view is gone.
                        handler.post { if (dialog.view != null) dialog.setPBMax(total.toInt()) }
                        var received = 0L
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val len = input.read(buffer)
                                    if (len == -1) break
                                    output.write(buffer, 0, len)
                                    received += len
                                    val progress = received.toInt()
                                    handler.post { if (dialog.view != null) dialog.setPBProgress(progress) }
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Removes the partial file on any read or write error and returns, so install
                    // is reached only after a complete copy.
                    file.delete()
                    handler.post { onFailed(activity, dialog) }
                    return
                }
                handler.post {
                    dialog.dismissAllowingStateLoss()
                    install(activity, file)
                }
            }
        })
    }

    private fun onFailed(activity: FragmentActivity, dialog: DownloadDialog) {
        dialog.dismissAllowingStateLoss()
        Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    private fun install(activity: FragmentActivity, file: File) {
        // The authority must match the FileProvider the app declares, and the read grant lets the
        // installer open the content URI.
        val uri = FileProvider.getUriForFile(activity, ConstantUtils.APP_AUTHORITY, file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
