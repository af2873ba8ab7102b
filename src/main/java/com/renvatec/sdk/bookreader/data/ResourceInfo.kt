package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * All four resources default to null, so any subset may appear in the JSON.
 */
@JsonClass(generateAdapter = true)
/**
 * 存储章节相关的资源信息
 *
 * @property track 音频资源
 * @property video 视频资源
 * @property unit 单元定制解析资源
 * @property show 场景解析资源
 */
data class ResourceInfo(
    val track: Resource? = null,
    val video: Resource? = null,
    val unit: Resource? = null,
    val show: Resource? = null,
) {
}
