/*
 * Holds one word or sentence result read from JSON: whole-utterance scores, an optional
 * FluencyBean and per-character DetailsBean entries, all mutable with defaults.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 单词、句子评测结果：总分、发音、准确度、完整度、流利度及逐字得分
 */
@JsonClass(generateAdapter = true)
data class ResultBeanWord(
    var wavetime: Int = 0,
    var overall: Int = 0,
    var pron: Int = 0,
    var accuracy: Int = 0,
    var integrity: Int = 0,
    var fluency: FluencyBean? = null,
    var details: List<DetailsBean>? = null
) {

    @JsonClass(generateAdapter = true)
    data class DetailsBean(var char: String? = null, var chn_char: String? = null, var score: Int = 0)
}
