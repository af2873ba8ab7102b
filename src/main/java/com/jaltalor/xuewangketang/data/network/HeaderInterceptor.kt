package com.jaltalor.xuewangketang.data.network

import com.jaltalor.jetpackmvvm.util.EnvironmentUtil

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the user's token (EnvironmentUtil) in the "token" header of every NetworkApi request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("token", EnvironmentUtil.getToken()).build()
        return chain.proceed(request)
    }
}
