package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * 打卡详情参数
 * @param status 状态
 */
@JsonClass(generateAdapter = true)
data class DetailBean(
    var status: Int? = 0,
    var score: Int? = 0,
    var watch_time: Int? = 0,
    var object_type: String? = null,
    var object_id: String? = null
)
