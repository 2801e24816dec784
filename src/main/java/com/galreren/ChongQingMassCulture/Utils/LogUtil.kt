/*
 * Each call reads MyApplication.isDebug afresh, so nothing is cached here and both helpers do
 * nothing whenever the flag is false.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.galreren.ChongQingMassCulture.Application.MyApplication

/**
 * 调试日志与测试提示，只在 MyApplication.isDebug 时输出
 */
object LogUtil {

    fun makeLog(tag: String, msg: String) {
        if (MyApplication.isDebug) Log.d(tag, msg)
    }

    fun makeTestToast(context: Context, msg: String) {
        if (MyApplication.isDebug) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
