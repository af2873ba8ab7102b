/*
 * Moshi models for the decrypted book initialization data; every property has a default, so
 * missing keys leave null or false.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * 书本初始化信息（鉴权接口解密后的数据）
 */
@JsonClass(generateAdapter = true)
data class BookInitialize(
    var engine_info: EngineInfo? = null,
    var public_init_info: PublicInitInfo? = null,
    var extra_url: String? = null
) {
    /** 书本 json 地址，鉴权时写在引擎信息里 */
    val json_url: String?
        get() = engine_info?.jsonurl
}

/**
 * show_word_list is false unless the JSON sets it.
 */
@JsonClass(generateAdapter = true)
data class PublicInitInfo(
    var show_word_list: Boolean = false,
    var recommend_button: RecommendButton? = null
)
