package com.renvatec.sdk.nb_tools.network.cache

/**
 * 请求网络, 成功时写入缓存
 */
class CacheWriter(id: String = "", timeout: Long = 0) : LoadInfo(id, timeout)
