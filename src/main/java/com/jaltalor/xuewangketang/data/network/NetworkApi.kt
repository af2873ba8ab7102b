/*
 * Gives a single lazily created NetworkApi whose OkHttp client gets a header interceptor and then
 * a logging interceptor tagged TvActivity. The Retrofit builder is passed through unchanged.
 */
package com.jaltalor.xuewangketang.data.network

import com.jaltalor.jetpackmvvm.network.BaseNetworkApi

import kotlin.LazyThreadSafetyMode

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit

class NetworkApi: BaseNetworkApi() {
    companion object {
        val INSTANCE : NetworkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED ) { NetworkApi() }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.apply {
            // OkHttp runs application interceptors in the order they are added, so the logger gets
            // the request as HeaderInterceptor passes it on.
            addInterceptor(HeaderInterceptor() as Interceptor)
            addInterceptor(HttpLoggingInterceptor("TvActivity") as Interceptor)
        }
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        return builder
    }
}
