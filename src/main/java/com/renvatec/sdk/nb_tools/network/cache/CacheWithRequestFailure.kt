package com.renvatec.sdk.nb_tools.network.cache

/**
 * 请求网络并写入缓存, 请求失败时读缓存
 */
class CacheWithRequestFailure(id: String = "", timeout: Long = 0) : LoadInfo(id, timeout)
