/*
 * Declares a Retrofit service that POSTs a parameter map to an address the caller passes whole and
 * reads the reply as ApiBaseResult<PdpBottomMenuConfig>. The companion builds it with an OkHttp
 * client carrying PreloadInterceptor and with a Gson that turns any JSONObject field into an
 * org.json object parsed from that field's JSON text. Retrofit requires a base URL, but an
 * absolute @Url replaces it.
 */
package com.renvatec.sdk.componentui.pdp.api

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.renvatec.sdk.componentui.pdp.data.PdpBottomMenuConfig
import com.renvatec.sdk.nb_tools.data.ApiBaseResult
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import com.renvatec.sdk.nb_tools.network.interceptor.PreloadInterceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * 获取底部菜单配置接口
 */
interface PdpConfigApiService {

    @POST
    suspend fun getMenuConfig(
        @Url url: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
        @Tag loadInfo: LoadInfo
    ): ApiBaseResult<PdpBottomMenuConfig>

    /**
     * Each get() call builds a new Retrofit, OkHttpClient and Gson; nothing here keeps or reuses
     * them.
     */
    companion object {
        /**
         * 请求地址由 extra_url 整个给出; 按钮的 pages 项原样读成 JSONObject, 缓存由 LoadInfo 决定
         */
        fun get(): PdpConfigApiService = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(OkHttpClient.Builder().addInterceptor(PreloadInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(JSONObject::class.java, JsonDeserializer { json, _, _ -> JSONObject(json.toString()) })
                .create()))
            .build()
            .create(PdpConfigApiService::class.java)
    }
}
