/*
 * Builds an OkHttp client and a Retrofit instance from an HttpConfig and returns the service
 * implementation. Each request passes through the header interceptor, then the connectivity check,
 * then any custom interceptors in list order. Responses are converted with the shared gson. Each
 * call to init replaces mRetrofit.
 */
package com.jaltalor.xuewangketang.data.network

import android.content.Context
import android.os.Build
import com.jaltalor.xuewangketang.data.network.cookies.HttpCookieHandler
import com.jaltalor.xuewangketang.util.NetworkStatus
import com.jaltalor.xuewangketang.util.SslSocketUtils
import com.jaltalor.xuewangketang.data.network.exception.NoNetWorkException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager

//http请求管理
object HttpManager {

    private var mDebugInterceptors: MutableList<Interceptor> = ArrayList()
    private var mDebugInterceptor: Interceptor? = null
    var mRetrofit: Retrofit? = null


    /**
     * Returns Any, so callers cast the result to the interface they passed as
     * config.requestInterfaces.
     */
    fun init(context: Context,config: HttpConfig): Any {
        val builder = OkHttpClient.Builder().apply {

            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val newRequest = chain.request().newBuilder().apply {
                        config.headerMap.forEach {
                            // Values are URL-encoded as UTF-8, so "a b" is sent as "a+b".
                            // addHeader appends, so a name that the request already carries gets a
                            // second value.
                            addHeader(it.key, URLEncoder.encode(it.value, Charsets.UTF_8.name()))
                        }
                    }.build()
                    return chain.proceed(newRequest)
                }
            })

            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // The check runs before the call is passed on, so with no connection the call
                    // fails with NoNetWorkException before any connection attempt.
                    if (!NetworkStatus.isConnected(context))
                        throw NoNetWorkException()
                    val originalRequest = chain.request()
                    return chain.proceed(originalRequest)
                }
            })

            for (e in config.customInterceptor) {
                addInterceptor(e)
            }

            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            writeTimeout(15L, TimeUnit.SECONDS)
            cookieJar(HttpCookieHandler())

            // On API 19 and below, the socket factory and trust manager from SslSocketUtils
            // replace the defaults; the hostname verifier below is set on every version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                val sslSocketFactory =
                    SslSocketUtils.createSSLSocketFactory()
                val trustAllCert =
                    SslSocketUtils.createTrustManager() as X509TrustManager
                sslSocketFactory(
                    sslSocketFactory,
                    trustAllCert
                )
            }

            val hostnameVerifier = SslSocketUtils.getHostnameVerifier()
            hostnameVerifier(hostnameVerifier)
        }.build()
        mRetrofit =
            Retrofit.Builder()
                .baseUrl(config.baseBaseUrl)
                .callFactory(builder)
                .addConverterFactory(
                    GsonConverterFactory.create(gson)
                ).build()


        // mRetrofit was assigned just above, so the !! cannot throw here.
        return mRetrofit!!.create(config.requestInterfaces)
    }
}
