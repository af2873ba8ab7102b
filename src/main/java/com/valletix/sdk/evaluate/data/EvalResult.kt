package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 评测结果：文本、总分与各项得分、逐词得分和录音地址
 */
@JsonClass(generateAdapter = true)
data class EvalResult(
    var content: String? = null,
    var refText: String? = null,
    var score: Float = 0f,
    var pron: Float = 0f,
    var fluency: Float = 0f,
    var integrity: Float = 0f,
    var detail: MutableList<Detail>? = null,
    //本地录音路径
    var localpath: String? = null,
    //录音网络路径
    var audiopath: String? = null,
    var url: String? = null,
    var path: String? = null,
    var result_type: String? = null,
    var raw: Boolean = false,
    var enginetype: String? = null,
    var wavetime: Int = 0
)

/**
 * 逐词得分；score 保存为字符串
 */
@JsonClass(generateAdapter = true)
data class Detail(
    var word: String? = null,
    var chWord: String? = null,
    var score: String? = null
)
