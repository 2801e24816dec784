/*
 * Base for models: each instance holds a NetWorkManager from builder() and offers helpers for JSON
 * fields, number formatting and map filling, plus a call to stop requests.
 */
package com.galreren.ChongQingMassCulture.Base

import android.util.Log
import com.sun3d.culturalsampleMVC.network.NetWorkManager
import org.json.JSONException
import org.json.JSONObject

open class BaseModel {
    //日志tag，用于子类调用
    open var TAG: String = javaClass.name

    var networkManager = NetWorkManager.builder()


    /**
     * 解析Json
     *
     * @param json
     * @param key
     * @return
     */
    protected fun getString(json: JSONObject?, key: String?): String? {
        // Returns null only for a null json or key; a missing key, a null value or a JSONException
        // gives an empty string.
        var value = ""
        if (json == null || key == null) {
            return null
        }
        try {
            if (json.has(key) && !json.isNull(key)) {
                value = json.getString(key)
            }
        } catch (e: JSONException) {
            Log.d("解析json错误", "key:$key")
            e.printStackTrace()
        }
        return value
    }

    fun getInteger(jsonString: String?): String? {
        if (jsonString == null || jsonString == "" || jsonString == "null") {
            return "0"
        }
        // Parses as a double and truncates; a single character gets a leading zero: "7.9" gives
        // "07", "12" gives "12". Non-numeric text throws NumberFormatException.
        val s = "" + jsonString.toDouble().toInt()
        return if (s.length == 1) {
            "0$s"
        } else s
    }


    /**
     * 填入key value
     * @param map
     * @param key
     * @param value
     */
    fun putMap(map: MutableMap<String, String>, key: String, value: String?) {
        // Null values are skipped, so the map never holds an entry for them.
        if (value != null) {
            map.put(key, value)
        }

    }




    /**
     * 断开终止请求
     */
    fun connectionStop() {
        if (networkManager != null) {
            NetWorkManager.connectionStop()
        }
    }
}
