/*
 * Defines the Moshi-serialized evaluation result the SDK passes around, plus an extension that
 * builds one from an EvalResult together with the caller's track mode and page.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass
import com.valletix.sdk.evaluate.data.EvalResult

@JsonClass(generateAdapter = true)
data class SimpleEvaluationResult(
    var trackMode: TrackMode,
    var page: PdpPageInfo? = null,
    var content: String? = null,
    var score: Float = 0f,
    var pron: Float = 0f,
    var fluency: Float = 0f,
    var integrity: Float = 0f,
    var detail: MutableList<SimpleDetail>? = null,
    //本地音频路径
    var localPath: String? = null,
    //网络地址
    var audioUrl: String? = null,
)

/**
 * Copies text and scores field by field, maps localpath to localPath and url to audioUrl, and
 * turns each detail entry into a new SimpleDetail in a mutable list; a null detail stays null.
 */
fun EvalResult.toSimpleEvaluationResult(trackMode: TrackMode, page: PdpPageInfo?):
        SimpleEvaluationResult {
    return SimpleEvaluationResult(
        trackMode = trackMode,
        page = page,
        content = this.content,
        score = this.score,
        pron = this.pron,
        fluency = this.fluency,
        integrity = this.integrity,
        detail = this.detail?.map {
            SimpleDetail(
                word = it.word,
                chWord = it.chWord,
                score = it.score
            )
        }?.toMutableList(),
        localPath = this.localpath,
        audioUrl = this.url
    )
}
