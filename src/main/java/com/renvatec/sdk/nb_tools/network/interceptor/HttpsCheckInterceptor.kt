/*
 * Forwards each request down the chain unchanged and returns the chain's response as is.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HttpsCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request)
    }
}
