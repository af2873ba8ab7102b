/*
 * Process-wide factory for SDK Retrofit services. All services share one OkHttpClient with
 * 15-second connect and read timeouts and the PreloadInterceptor. Each createService call builds a
 * new Retrofit with a Gson converter for the given base URL.
 */
package com.renvatec.sdk.nb_tools.network

import com.renvatec.sdk.nb_tools.network.interceptor.PreloadInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * SDK 接口的 Retrofit: 请求经 PreloadInterceptor 按 LoadInfo 参数读写缓存
 */
class RetrofitFactory private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(PreloadInterceptor())
        .build()

    /**
     * A missing trailing slash is added because Retrofit rejects a base URL that does not end in
     * /; for example, api becomes api/.
     */
    fun <T> createService(service: Class<T>, baseUrl: String): T = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    companion object {
        private val factory by lazy { RetrofitFactory() }

        @JvmStatic
        fun getInstance(): RetrofitFactory = factory
    }
}
