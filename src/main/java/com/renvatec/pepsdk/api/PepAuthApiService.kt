/*
 * Retrofit service for the book server: auth posts a parameter map to a URL the caller gives, and
 * getAllBookList fetches the full book list.
 */
package com.renvatec.pepsdk.api

import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * 人教书本服务接口
 */
interface PepAuthApiService {

    /**
     * 书本鉴权; loadInfo 为缓存策略
     */
    @POST
    suspend fun auth(
        @Url url: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
        @Tag loadInfo: LoadInfo
    ): ResponseBody

    @GET
    suspend fun getAllBookList(@Url url: String): PepAllBookData

    companion object {
        const val allBookUrl = "/thirdPartyService/all_book.json"
    }
}
