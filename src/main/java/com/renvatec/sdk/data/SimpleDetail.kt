/*
 * Moshi-serialized holder of three optional strings: word, chWord and score.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleDetail(
    var word: String? = null,
    var chWord: String? = null,
    var score: String? = null
)
