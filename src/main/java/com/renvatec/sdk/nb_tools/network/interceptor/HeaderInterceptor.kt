/*
 * Rebuilds every request so its User-Agent header holds one fixed value, replacing any earlier
 * one, then forwards it.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .header("User-Agent","")
            .build()
        return chain.proceed(request)
    }
}
