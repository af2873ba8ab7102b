/*
 * Builds an ApiService through HttpManager from an HttpConfig that carries the new base URL and
 * CommonParameterInterceptor, and stores it in apiInterface when init is called. apiInterface is
 * lateinit, so reading it before init throws. The interceptor copies each request it sees, adds a
 * token and a JSON content-type header, and logs the URL.
 */
package com.jaltalor.xuewangketang.data.network

import android.content.Context
import android.util.Log

import com.jaltalor.jetpackmvvm.util.EnvironmentUtil

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object NetWorkManager : IBaseManager {
    lateinit var apiInterface: ApiService
    override fun init(context: Context) {
        createApiInterFace(context)
    }

    private fun createApiInterFace(context: Context) {
        apiInterface = HttpManager.init(
            context,
            HttpConfig(
                baseBaseUrl = EnvironmentUtil.getNewBaseUrl(),
                requestInterfaces = ApiService::class.java,
                customInterceptor = listOf(CommonParameterInterceptor())
            )
        ) as ApiService
    }

    override fun clear(context: Context) {
    }

    class CommonParameterInterceptor : Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val builder: Request.Builder = request.newBuilder()

            // The token is read again on each request, so a changed token applies to later calls
            // without rebuilding the client.
            builder.addHeader("token",EnvironmentUtil.getToken())
            builder.addHeader("Content-Type","application/json")
            Log.w("===>>>","接口地址："+builder.build().url.toString())
            return chain.proceed(builder.build())
        }
    }
}
