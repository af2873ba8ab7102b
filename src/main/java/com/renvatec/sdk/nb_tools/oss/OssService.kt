/*
 * Retrofit interface for the OSS token and key endpoints on the NB host, created by
 * createOssService with its own Retrofit. Typed replies such as OssToken are parsed by NBMoshi
 * through a custom converter. Endpoints declared to return ResponseBody get the raw body.
 */
package com.renvatec.sdk.nb_tools.oss

import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.renvatec.sdk.nb_tools.oss.data.OssToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * OSS 鉴权接口
 */
interface OssService {

    /**
     * Retrofit leaves out any null query argument, so only the values given are sent.
     */
    @GET("api/get/token")
    suspend fun getOssToken(
        @Query("objectKey") objectKey: String?,
        @Query("book_id") bookId: String?,
        @Query("share_image") shareImage: String?,
        @Query("hcm") hcm: String?,
        @Query("Expiration") expiration: String?
    ): OssToken?

    @FormUrlEncoded
    @POST
    suspend fun getOssToken(@Url url: String, @FieldMap params: HashMap<String, Any>): OssToken?

    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun getOssAccessToken(@FieldMap params: HashMap<String, Any>): ResponseBody

    @FormUrlEncoded
    @POST("api/oss/sts")
    suspend fun getOssAccessKey(@FieldMap params: HashMap<String, Any>): ResponseBody
}

/**
 * No client is set, so Retrofit uses its own default OkHttpClient; the shared client's
 * PreloadInterceptor and timeouts do not apply here.
 */
internal fun createOssService(): OssService = Retrofit.Builder()
    .baseUrl(NBNetwork.nbHost + "/")
    .addConverterFactory(object : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Returning null hands raw ResponseBody results to Retrofit's built-in converter.
            if (type == ResponseBody::class.java) return null
            val adapter = NBMoshi.moshi.adapter<Any>(type)
            // use closes the body after parsing, including when parsing throws.
            return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.source()) } }
        }
    })
    .build()
    .create(OssService::class.java)
