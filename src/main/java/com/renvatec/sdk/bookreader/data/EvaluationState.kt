/*
 * Models the steps of an evaluation session, from countdown and playback through evaluating to
 * success, failure, result display, stop or cancel. Data-carrying states pass their data up to
 * evaluationData, so callers can read it without matching the subtype; object states leave it
 * null.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvaluationData

sealed class EvaluationState(
    
    val evaluationData: EvaluationData? = null
) {
    
    /**
     * The only state for which isExitState returns true; being a member extension, that function
     * also needs an EvaluationState dispatch receiver in scope.
     */
    object CancelEvaluate : EvaluationState()
    
    /**
     * 界面显示倒计时
     */
    object CountingDown : EvaluationState()
    
    /**
     * 开启评测
     */
    data class StartCountDown(
        val data: EvaluationData
    ) : EvaluationState(data)
    
    /**
     * 重新评测
     */
    data class RestartEvaluate(
        val data: EvaluationData
    ) : EvaluationState(data)

    /**
     * 正在评测
     */
    data class Evaluating(
        val data: EvaluationData
    ) : EvaluationState(data)
    
    /**
     * 评测失败
     */
    data class EvaluationFail(
        val data: EvaluationData
    ) : EvaluationState(data)

    /**
     * 停止评测
     */
    object StopEvaluation : EvaluationState()

    /**
     * 评测成功
     */
    data class EvaluationSuccess(
        val data: EvaluationData
    ) : EvaluationState(data)

    /**
     * 展示评测结果
     */
    data class ShowEvaluationResult(
        val data: EvaluationData?
    ) : EvaluationState(data)
    
    
    
    /**
     * 开始播放音频
     */
    data class StartPlayTrack(
        val data: EvaluationData,
        val isRestart: Boolean
    ) : EvaluationState(data)
    
    /**
     * 是否退出状态
     */
    fun EvaluationState.isExitState() = when(this) {
        is StartCountDown -> false
        is RestartEvaluate -> false
        is StartPlayTrack -> false
        is CancelEvaluate -> true
        
        else -> false
        
    }
}
