/*
 * A scored evaluation result with an optional character and matching Chinese character.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationDetail(
    val char: String? = null,
    var chnChar: String? = null,     //评估结果对应的汉字
    val score: Int,
)
