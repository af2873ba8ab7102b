package com.valletix.sdk.evaluate.data

/**
 * 一条评测（整段音频或其中一句）：文本、评测类型、时长、结果
 *
 * @param evaluationId 句子评测的句子 id，整段评测为 null
 * @param startDelayTime 先播放原音时，开始录音前的等待时长(ms)
 * @param textType 评测文本类型：1 英文，0 中文拼音
 */
data class EvaluationData(
    val trackId: Int,
    val evaluationId: Int?,
    val showText: String,
    val evaluationText: String,
    val evaluationType: EvaluationCoreType,
    val serverType: EvaluationServerType,
    val evaluationDuration: Long,
    val startDelayTime: Long,
    var evaluationResult: EvalResult? = null,
    val textType: Int? = null
) {
    /**
     * 录音前的倒计时(ms)，即 startDelayTime
     */
    val evaluationCountdown: Long
        get() = startDelayTime
}
