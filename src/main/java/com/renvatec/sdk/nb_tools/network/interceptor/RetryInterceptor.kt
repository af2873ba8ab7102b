/*
 * Re-sends an unsuccessful GET, other than a WebSocket upgrade, up to maxRetry more times; with
 * the default of 2 that is at most three attempts.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor @JvmOverloads constructor(
    private val maxRetry: Int = 2,
) : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // 重试次数按单次请求计算
        var retryNum = 0
        var response = chain.proceed(request)
        // An exception thrown by proceed ends the loop and propagates without a retry.
        while(!response.isSuccessful && request.method == "GET"
            && retryNum < maxRetry && !response.forWebSocket()) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
