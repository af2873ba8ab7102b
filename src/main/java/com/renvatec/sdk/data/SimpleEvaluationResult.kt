package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * trackMode has no default, so JSON without it cannot be read; absent scores become 0.
 */
@JsonClass(generateAdapter = true)
data class SimpleEvaluationResult(
    var trackMode: TrackMode,
    var page: PdpPageInfo? = null,
    var content: String? = null,
    var score: Float = 0f,
    var pron: Float = 0f,
    var fluency: Float = 0f,
    var integrity: Float = 0f,
    var detail: List<SimpleDetail>? = null,
    //本地音频路径
    var localPath: String? = null,
    //网络地址
    var audioUrl: String? = null,
)
