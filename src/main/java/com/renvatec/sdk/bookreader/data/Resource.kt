package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * magicbook.json 数据结构
 */
@JsonClass(generateAdapter = true)
data class Resource(
    val url: String? = null,
    val filesize: Long = 0,
    val description: String? = null
)
