package versionserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the app maker's version/update service (POST /why/machineInfo/checkMachineInfo),
 * as a small server on 127.0.0.1 that also serves the release apk under /download/<apk.name>.
 * Answers are shaped like the app's BaseResponse<AppVersionBean>.
 */
class VersionServer(val version: String, val description: String, val forced: Boolean, val apk: File) {

    private val gson = Gson()
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** Binds 127.0.0.1 (port 0 = any free port) and returns "http://127.0.0.1:PORT". */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        baseUrl = "http://127.0.0.1:" + s.address.port
        s.createContext("/why/machineInfo/checkMachineInfo") { handleCheck(it) }
        s.createContext("/download") { handleDownload(it) }
        s.start()
        server = s
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handleCheck(exchange: HttpExchange) {
        val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val json = gson.fromJson(body, JsonObject::class.java)
        val versionNo = json?.get("versionNo")?.takeIf { !it.isJsonNull }?.asString
        val machineCode = json?.get("machineCode")?.takeIf { !it.isJsonNull }?.asString

        val response = LinkedHashMap<String, Any>()
        if (versionNo.isNullOrBlank()) {
            response["status"] = "400"
            response["errMsg"] = "versionNo is required"
        } else {
            val data = LinkedHashMap<String, Any>()
            data["versionNo"] = version
            if (compareVersions(versionNo, version) < 0) {
                data["updateType"] = if (forced) 2 else 1
                data["updateDescription"] = description
                data["updateLink"] = baseUrl + "/download/" + apk.name
            } else {
                data["updateType"] = 0
            }
            if (machineCode != null) data["machineCode"] = machineCode
            response["status"] = "200"
            response["data"] = data
        }
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        send(exchange, 200, gson.toJson(response))
    }

    private fun handleDownload(exchange: HttpExchange) {
        if (exchange.requestURI.path != "/download/" + apk.name || !apk.isFile) {
            send(exchange, 404, "")
            return
        }
        exchange.responseHeaders.set("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(200, apk.length())
        exchange.responseBody.use { out -> apk.inputStream().use { it.copyTo(out) } }
    }

    private fun send(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        // length -1 = no body
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** "v1.2.1" style, leading v/V stripped, compared part by part; missing (or non-numeric) parts = 0. */
    private fun compareVersions(a: String, b: String): Int {
        val pa = parts(a)
        val pb = parts(b)
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    private fun parts(v: String): List<Int> {
        val s = v.trim()
        val digits = if (s.startsWith("v", ignoreCase = true)) s.substring(1) else s
        return digits.split(".").map { it.trim().toIntOrNull() ?: 0 }
    }
}

/** Runs the server alone: version description forced(true/false) apkPath [port]. */
fun main(args: Array<String>) {
    val server = VersionServer(args[0], args[1], args[2].toBoolean(), File(args[3]))
    println(server.start(args.getOrNull(4)?.toInt() ?: 0))
}
