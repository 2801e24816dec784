package com.sun3d.culturalsampleMVC.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Stand-in for the outside network helper com.sun3d.culturalsampleMVC.network.NetWorkManager:
 * one shared instance and one shared OkHttpClient for every Retrofit the models build.
 *
 * When the JVM system property [BASE_URL_PROPERTY] is set, every request's scheme/host/port is
 * rewritten to that URL's (read at each request), so the fixed hosts in the code are never called.
 */
class NetWorkManager private constructor() {

    companion object {
        const val BASE_URL_PROPERTY = "network.baseUrl"

        private val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val base = System.getProperty(BASE_URL_PROPERTY)
                if (base.isNullOrEmpty()) {
                    chain.proceed(request)
                } else {
                    val target = HttpUrl.get(base)
                    val url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            })
            .build()

        private val instance = NetWorkManager()

        fun builder(): NetWorkManager = instance

        /** 取消共享客户端上正在执行和排队的请求 */
        fun connectionStop() {
            client.dispatcher().cancelAll()
        }
    }

    fun getRetrofit(baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
