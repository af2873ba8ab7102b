/*
 * Holds one scored text entry with audio timing and optional follow and recite results.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Evaluation(
    var id: Int = 0,
    var evaluation: String? = null,
    var text: String? = null,
    var trans: String? = null,
    var audio_end: Long = 0L,
    var followScore: Float? = null,
    var reciteScore: Float? = null,
    var followEvaluation: EvalResult? = null,
    var reciteEvaluation: EvalResult? = null
) {
    var audio_start: Float = 0f

    /**
     * audio_start is truncated toward zero: audio_end 5000 and audio_start 1200.7 give 3800.
     */
    val audioDuration: Long
        get() = audio_end - audio_start.toLong()
}
