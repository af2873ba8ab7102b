/*
 * Holds a paragraph evaluation result: five integer scores that default to 0, and an optional list
 * pairing each sentence's text with its score.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 段落评测结果：流利度为数值，逐句得分
 */
@JsonClass(generateAdapter = true)
data class ResultBeanParagraph(
    var wavetime: Int = 0,
    var overall: Int = 0,
    var pron: Int = 0,
    var fluency: Int = 0,
    var integrity: Int = 0,
    var details: List<DetailsBean>? = null
) {

    @JsonClass(generateAdapter = true)
    data class DetailsBean(var text: String? = null, var score: Int = 0)
}
