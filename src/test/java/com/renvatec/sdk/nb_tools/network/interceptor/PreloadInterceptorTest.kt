/*
 * Checks PreloadInterceptor through a Retrofit service. Each call passes a LoadInfo as the request
 * tag, which picks the cache strategy. CacheWithRequestFailure goes to the network and falls back
 * to the entry stored under its key. CacheReader only reads the cache and answers 504 when nothing
 * is stored. CacheWriter stores the answer it fetches. For POST requests, the body is part of what
 * the cache entry is found by.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import android.app.Application
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.network.cache.CacheReader
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import com.renvatec.sdk.nb_tools.network.cache.CacheWriter
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreloadInterceptorTest {

    interface FileService {
        @GET("nbtools/files/{name}")
        fun get(@Path("name") name: String, @Tag loadInfo: LoadInfo): Call<ResponseBody>

        @POST("nbtools/files/{name}")
        fun post(@Path("name") name: String, @Body body: RequestBody, @Tag loadInfo: LoadInfo): Call<ResponseBody>
    }

    private fun service(baseUrl: String): FileService {
        // ToolsCore is initialised before every service is built, the offline one included.
        ToolsCore.initTools(RuntimeEnvironment.getApplication(), false, false, null, null, "1")
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(PreloadInterceptor()).build())
            .build().create(FileService::class.java)
    }

    @Test
    fun cachedAnswerServesWhenTheRequestFails() {
        val online = service(StubServer.start())
        val fresh = online.get("page_1.txt", CacheWithRequestFailure("page")).execute()
        assertEquals(200, fresh.code())
        val text = fresh.body()!!.string()

        // the host is unreachable now
        val offline = service("http://127.0.0.1:1/")
        val cached = offline.get("page_1.txt", CacheWithRequestFailure("page")).execute()
        // A cached answer comes back as 200 with the message "cache data" instead of the server's
        // reason phrase.
        assertEquals(200 to "cache data", cached.code() to cached.message())
        assertEquals(text, cached.body()!!.string())
        // a failed answer (404) is answered from the cache too
        assertEquals(text, online.get("missing.txt", CacheWithRequestFailure("page")).execute().body()!!.string())

        // nothing cached under another key: 504, and CacheReader never asks the network
        assertEquals(504, offline.get("page_1.txt", CacheWithRequestFailure("other")).execute().code())
        // CacheReader answers 504 even with the server up, because it never asks the network.
        assertEquals(504, online.get("page_1.txt", CacheReader("never")).execute().code())
    }

    @Test
    fun aPostIsCachedPerBody() {
        val online = service(StubServer.start())
        // CacheWriter stores the answer for this URL together with this body.
        val text = online.post("page_1.txt", "{\"page\":1}".toRequestBody(), CacheWriter()).execute().body()!!.string()
        assertEquals(text, online.post("page_1.txt", "{\"page\":1}".toRequestBody(), CacheReader()).execute().body()!!.string())
        // the same url with another body has nothing cached
        assertEquals(504, online.post("page_1.txt", "{\"page\":2}".toRequestBody(), CacheReader()).execute().code())
    }
}
