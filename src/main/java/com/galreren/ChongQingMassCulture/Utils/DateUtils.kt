/*
 * Turns epoch-millisecond times into text in the default locale and time zone; an empty pattern
 * means yyyy-MM-dd HH:mm:ss, and getNowDateTime formats the current time.
 */
package com.galreren.ChongQingMassCulture.Utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    fun timestamp2Date(timestamp: Long, formatStr: String): String  {
        var format: String
        if (formatStr.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss"
        } else {
            format = formatStr
        }
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.format(timestamp)
    }

    fun getNowDateTime(formatStr: String): String {
        return timestamp2Date(System.currentTimeMillis(), formatStr)
    }

}
