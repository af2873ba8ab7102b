/*
 * Holds what HttpManager.init needs: base URL, service interface, headers and extra interceptors.
 */
package com.jaltalor.xuewangketang.data.network

import okhttp3.Interceptor

class HttpConfig(
    val baseBaseUrl:String,
    val requestInterfaces:Class<*>,
    val headerMap:Map<String,String>  = mapOf(),
    val customInterceptor:List<Interceptor> = listOf()
)
