/*
 * Seven nullable strings with no defaults, so every one must be passed.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskTips(
    var recite: String?,
    var read: String?,
    var answer_mask: String?,
    var read_time: String?,
    var video: String?,
    var exercise: String?,
    var answer_analyse: String?,
)
