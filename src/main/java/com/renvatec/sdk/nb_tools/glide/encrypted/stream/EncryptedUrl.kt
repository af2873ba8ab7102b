package com.renvatec.sdk.nb_tools.glide.encrypted.stream

/**
 * 书本的加密图片链接; 作为 Glide 的缓存键, 所以是 data class
 */
data class EncryptedUrl(val bookId: String, val url: String, val headers: Map<String, String> = emptyMap())
