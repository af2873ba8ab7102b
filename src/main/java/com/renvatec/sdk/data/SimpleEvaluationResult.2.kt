package com.renvatec.sdk.data

import com.valletix.sdk.evaluate.data.EvalResult

/**
 * A null detail list stays null rather than becoming an empty list.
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
            // Only word, chWord and score are carried into each SimpleDetail.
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
