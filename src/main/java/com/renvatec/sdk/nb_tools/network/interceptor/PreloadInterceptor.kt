/*
 * Picks a disk-cache policy for each Retrofit call from its first LoadInfo argument. A CacheReader
 * is answered from disk only, and a CacheWriter goes to the network and stores successful GET or
 * POST bodies. A CacheWithRequestFailure goes to the network but falls back to disk on a
 * non-success status or an exception. Calls without an Invocation tag or a LoadInfo pass straight
 * through, and a miss becomes a synthetic 504, not an exception.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.network.cache.CacheHelper
import com.renvatec.sdk.nb_tools.network.cache.CacheReader
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import com.renvatec.sdk.nb_tools.network.cache.CacheWriter
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Invocation
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class PreloadInterceptor : Interceptor{
    companion object{
        private const val TAG = "PreloadInterceptor"
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit tags each request with its Invocation; without it there are no call arguments
        // to pick a policy from.
        val retrofitArguments = getRetrofitArguments(request) ?: return chain.proceed(request)

        when(val loadInfo = retrofitArguments.filterIsInstance(LoadInfo::class.java).firstOrNull()){
            is CacheReader -> {
                return getCacheResponse(loadInfo, request, chain)
            }
            is CacheWriter -> {
                val networkResponse = chain.proceed(request)
                // Checking the method first keeps getKey away from its throw on PUT, DELETE and
                // other methods.
                if(networkResponse.isSuccessful && isMethodGetAndPost(request)) {
                    NBLog.d(TAG, "${request.url} 缓存写入")
                    saveNetworkResponse(loadInfo, request, networkResponse)
                }
                return networkResponse
            }
            is CacheWithRequestFailure -> {
                try{
                    val networkResponse = chain.proceed(request)
                    return if(networkResponse.isSuccessful) {
                        if(isMethodGetAndPost(request)) {
                            saveNetworkResponse(loadInfo, request, networkResponse)
                        }
                        networkResponse
                    } else {
                        // Closes the failed response so its connection is released before the
                        // cached one replaces it.
                        networkResponse.close()
                        getCacheResponse(loadInfo, request, chain)
                    }
                }catch (e: Exception) {
                    // Network errors such as an IOException thrown by proceed end here and are
                    // answered from disk.
                    return getCacheResponse(loadInfo, request, chain)
                }
            }
            else -> {
                return chain.proceed(request)
            }
        }
    }

    /**
     * Builds a 200 around cached text; sentRequestAtMillis is -1 since nothing was sent over the
     * network.
     */
    private fun cacheResponse(chain: Interceptor.Chain, body: ResponseBody): Response {
        return Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .code(HttpURLConnection.HTTP_OK)
            .message("cache data")
            .body(body)
            .sentRequestAtMillis(-1L)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
    }

    private fun getCacheResponse(loadInfo: LoadInfo, request: Request, chain: Interceptor.Chain): Response {
        // Other methods skip the lookup and always fall to the miss branch.
        val cacheData = if (isMethodGetAndPost(request)) {
            CacheHelper().init(ToolsCore.application!!).getCacheData(getKey(loadInfo, request))
        } else {
            null
        }
        val body = if(cacheData.isNullOrEmpty()){
            null
        } else {
            // With no media type, OkHttp encodes the text as UTF-8.
            cacheData.toResponseBody(null)
        }
        return if (body != null) {
            NBLog.d(TAG, "${request.url} 缓存命中; method = ${request.method}")
            cacheResponse(chain, body)
        } else {
            NBLog.d(TAG, "${request.url} 缓存未命中; method = ${request.method}")
            // A 504 with the message OkHttp uses for an only-if-cached miss; callers see an
            // unsuccessful response, not an exception.
            Response
                .Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
                .message("Unsatisfiable Request (only-if-cached)")
                .body(
                    byteArrayOf().toResponseBody(null)
                )
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
        }
    }

    private fun getKey(loadInfo: LoadInfo, request: Request): String{
        // A non-empty id takes priority over the url, so calls with different urls can share one
        // entry. A POST is keyed by its url and its body's content.
        return if(loadInfo.id.isNotEmpty()){
            loadInfo.id
        }else if (request.method == "GET") {
            request.url.toString()
        } else if (isMethodPost(request)) {
            // Example: a POST to url U with body text {"p":1} is keyed as U followed by {"p":1};
            // with no body the key is U alone.
            request.url.toString() + Buffer().also { request.body?.writeTo(it) }.readUtf8()
        } else {
            throw Exception("not method")
        }
    }

    private fun getRetrofitArguments(request: Request): List<*>? {
        return request.tag(Invocation::class.java)?.arguments()
    }

    private fun isMethodGetAndPost(request: Request): Boolean {
        return isMethodPost(request) || request.method == "GET"
    }

    private fun isMethodPost(request: Request): Boolean {
        return request.method == "POST"
    }

    private fun saveNetworkResponse(loadInfo: LoadInfo, request: Request, networkResponse: Response) {
        val body = networkResponse.body ?: return
        val responseBody = body.source()
        // Pulls the whole body into the source's buffer and reads a clone, so the bytes stay in
        // place for whoever consumes the returned response.
        responseBody.request(Long.MAX_VALUE)
        val buffer = responseBody.buffer().clone()
        var responseString: String? = null
        // On a platform whose default is UTF-8 the body is always decoded as UTF-8; otherwise the
        // Content-Type charset is used, and with none nothing is cached.
        if(Charset.defaultCharset() == StandardCharsets.UTF_8) {
            responseString = buffer.readString(StandardCharsets.UTF_8)
        } else {
            val converter = body.contentType()?.charset()
            if(converter != null) {
                responseString = buffer.readString(converter)
            }
        }
        responseString?.let {
            // toByteArray encodes UTF-8, matching the UTF-8 decode in getCacheData.
            CacheHelper().init(ToolsCore.application!!).saveCacheData(getKey(loadInfo, request), it.toByteArray())
        }

    }

}
