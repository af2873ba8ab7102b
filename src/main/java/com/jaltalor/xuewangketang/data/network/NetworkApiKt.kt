/*
 * Two lazily created ApiService instances from NetworkApi, one for the new base URL and one for
 * the Ali base URL. Each URL is read only on first access.
 */
@file:JvmName("NetworkApiKt")

package com.jaltalor.xuewangketang.data.network

import com.jaltalor.jetpackmvvm.util.EnvironmentUtil

import kotlin.LazyThreadSafetyMode

val apiNewService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(ApiService::class.java, EnvironmentUtil.getNewBaseUrl())
}
val aliCodeService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(ApiService::class.java, EnvironmentUtil.getAliBaseUrl())
}
