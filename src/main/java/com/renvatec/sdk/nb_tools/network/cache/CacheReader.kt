package com.renvatec.sdk.nb_tools.network.cache

/**
 * 只读缓存, 不请求网络
 */
class CacheReader(id: String = "", timeout: Long = 0) : LoadInfo(id, timeout)
