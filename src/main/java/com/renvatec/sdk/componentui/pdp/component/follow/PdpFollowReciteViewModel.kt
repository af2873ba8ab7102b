/*
 * Builds evaluation items for a track, either one per sentence or one for the whole text, drives
 * an external evaluation engine through them, and publishes each step as an EvaluationState on a
 * shared flow. Callers hand over the engine with initEvaluationManager, get items from
 * createEvaluationData, move them through play, countdown, evaluation and cancel with the state
 * methods, and fold engine results back into the track with calculateEvaluationScore. Every state
 * change goes through updateEvaluationState, which records the latest state synchronously in
 * currentEvaluationState and emits it asynchronously, while a second flow tells the UI when to
 * show the main view after an exit.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.valletix.sdk.evaluate.EvaluationManager
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.SimpleEvaluationCallback
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.valletix.sdk.evaluate.data.EvaluationParam
import com.valletix.sdk.evaluate.data.EvaluationServerType
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

class PdpFollowReciteViewModel : BaseVM() {
    /**
     * Being lateinit, this must be set by initEvaluationManager before startEvaluation,
     * cancelEvaluation, exitEvaluation, stopEvaluation or a restart in startEvaluationPlayTrack,
     * or access throws UninitializedPropertyAccessException.
     */
    private lateinit var evaluationManger: EvaluationManager
    private var engineType: String? = null
    /**
     * Created with no replay and no extra buffer, so a state emitted while nobody collects is
     * dropped and a late subscriber gets nothing; currentEvaluationState holds the latest value
     * instead.
     */
    private val _evaluationStateFlow = MutableSharedFlow<EvaluationState>()
    val evaluationStateFlow = _evaluationStateFlow.asSharedFlow()
    private val _showMainStateFlow = MutableSharedFlow<Boolean>()
    val showMainStateFlow = _showMainStateFlow.asSharedFlow()
    var currentEvaluationState: EvaluationState? = null

    /**
     * Returns one item per usable sentence when sentence_evaluating has entries, otherwise a
     * single whole-track item when both track_text and track_evaluation are present, otherwise
     * null; a sentence list whose entries are all skipped comes back empty, not null.
     */
    fun createEvaluationData(trackInfo: TrackInfo, subject: BookSubject?, trackMode: TrackMode, isFollowBeforePlay: Boolean = false): List<EvaluationData>? {
        val evalCoreType = if (subject.isEnglish()) {
            EvaluationCoreType.ENGLISH_SENTENCE
        } else {
            EvaluationCoreType.CHINESE_SENT
        }
        return if (!trackInfo.sentence_evaluating.isNullOrEmpty()) {
            val trackSubEvaluations: MutableList<EvaluationData> = mutableListOf()
            // Entries lacking text or evaluation are skipped, but indices still count them, so a
            // sentence's end time may come from a skipped neighbour's audio_start.
            trackInfo.sentence_evaluating!!.forEachIndexed { index, it ->
                if (it.text.isNullOrEmpty() || it.evaluation.isNullOrEmpty()) return@forEachIndexed
                val endTime: Number = if ((index + 1) < trackInfo.sentence_evaluating!!.size) {
                    //  当前评测结束时间由下句起始时间减掉100ms计算
                    val nextEvaluation = trackInfo.sentence_evaluating!![index + 1]
                    nextEvaluation.audio_start - 100
                } else {
                    // 取当前track的结束时间
                    trackInfo.track_duration * 1000
                }
                // When following before playback, the delay covers the sentence's span plus one
                // second: audio_start 2000 with a next audio_start of 5100 gives end 5000 and
                // delay 1000 + 3000 = 4000, and a negative span is clamped to 0, giving 1000.
                // Recite mode, or no playback first, gives 0.
                val delayTime = if (!trackMode.isRecite() && isFollowBeforePlay) {
                    1000 + 0L.coerceAtLeast((endTime.toLong() - it.audio_start).toLong())
                } else 0L

                val showText = it.text ?: ""
                // The shown text is kept as is; the evaluated text has special symbols removed and
                // feeds the type helpers, while calculateEvaluationMillis below receives the
                // unstripped evaluation string.
                val evaluationText = it.evaluation?.removeSpecialSymbol() ?: ""
                val evaluationTextType = EvaluationUtil.getEvaluationTextType(showText, evaluationText, subject.isEnglish())
                val type = EvaluationUtil.getEvaluationTypeByShowText(
                    showText, evaluationText, subject.isEnglish()
                )
                // The start delay is passed in, so the duration later used as the engine timeout
                // depends on it as well as on the text.
                val evaluationTime = EvaluationUtil.calculateEvaluationMillis(
                    evalCoreType,
                    it.evaluation!!,
                    delayTime
                )
                trackSubEvaluations.add(
                    EvaluationData(
                        trackId = trackInfo.track_id,
                        evaluationId = it.id,
                        showText = showText,
                        evaluationText = evaluationText,
                        evaluationType = type.first,
                        serverType = type.second,
                        evaluationDuration = evaluationTime,
                        startDelayTime = delayTime,
                        textType = evaluationTextType,
                    )
                )
            }
            trackSubEvaluations
        } else if (!trackInfo.track_text.isNullOrEmpty() && !trackInfo.track_evaluation.isNullOrEmpty()) {
            // The whole-track delay is one second plus the track duration scaled by 1000, e.g. a
            // duration of 3.5 gives 1000 + 3500 = 4500.
            val delayTime = if (!trackMode.isRecite() && isFollowBeforePlay) 1000L + (trackInfo.track_duration * 1000).toLong()
            else 0L

            val trackText = trackInfo.track_text ?: ""
            val trackEvaluationText = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
            val evaluationTextType = EvaluationUtil.getEvaluationTextType(trackText, trackEvaluationText, subject.isEnglish())
            val type = EvaluationUtil.getEvaluationTypeByShowText(trackText, trackEvaluationText, subject.isEnglish())
            // Unlike the sentence branch, the duration helper gets the scaled track duration
            // rather than delayTime, so it is the same whether or not playback comes first.
            val evaluationTime = EvaluationUtil.calculateEvaluationMillis(
                evalCoreType,
                trackInfo.track_evaluation!!,
                (trackInfo.track_duration * 1000).toLong()
            )
            // evaluationId is null here, which calculateEvaluationScore uses to treat the result
            // as a whole-track score.
            mutableListOf(
                EvaluationData(
                    trackId = trackInfo.track_id,
                    evaluationId = null,
                    showText = trackText,
                    evaluationText = trackEvaluationText,
                    evaluationType = type.first,
                    serverType = type.second,
                    evaluationDuration = evaluationTime,
                    startDelayTime = delayTime,
                    textType = evaluationTextType,
                )
            )
        } else null
    }

    fun initEvaluationManager(evaluationManger: EvaluationManager, engineType: String) {
        this.evaluationManger = evaluationManger
        this.engineType = engineType
    }

    /**
     * A null item is only logged and no state is posted; otherwise Evaluating is posted before the
     * engine starts.
     */
    fun startEvaluation(evaluation: EvaluationData?, subject: BookSubject?) {
        if (evaluation == null) {
            NBLog.d(engineType?.printerType(), TAG, "startEvaluation 开始评测时evaluation为空")
            return
        }
        updateEvaluationState(EvaluationState.Evaluating(evaluation))
        // Types are recomputed from the texts and subject rather than read from the item's stored
        // evaluationType and serverType.
        val type = EvaluationUtil.getEvaluationTypeByShowText(
            evaluation.showText,
            evaluation.evaluationText,
            subject.isEnglish()
        )
        evaluationManger.startEval(
            EvaluationParam.Builder()
                .timeOutMillis(evaluation.evaluationDuration)
                .evalType(type.first)
                .serverType(type.second)
                .text(evaluation.evaluationText)
                .isEnglish(subject.isEnglish())
                .evaluationCallback(object : SimpleEvaluationCallback() {
                    // Every error code maps to EvaluationFail for the same item; the code itself
                    // is not passed on.
                    override fun onError(errorCode: EvaluationErrorCode) {
                        updateEvaluationState(
                            EvaluationState.EvaluationFail(evaluation)
                        )
                    }

                    override fun onSuccess(
                        evalResult: EvalResult,
                        originEvalResult: JSONObject,
                    ) {
                        // The result is stored on the item itself before the success state goes
                        // out, so collectors and calculateEvaluationScore read it from that same
                        // object.
                        evaluation.evaluationResult = evalResult
                        updateEvaluationState(
                            EvaluationState.EvaluationSuccess(evaluation)
                        )
                    }
                }).build()
        )
    }

    fun restartEvaluation(evaluation: EvaluationData) {
        updateEvaluationState(EvaluationState.RestartEvaluate(evaluation))
    }

    fun showTrackEvaluationResult(evaluationData: EvaluationData) {
        updateEvaluationState(EvaluationState.ShowEvaluationResult(evaluationData))
    }

    /**
     * Cancels the engine; true also posts CancelEvaluate.
     */
    fun cancelEvaluation(dispatchState: Boolean = true) {
        evaluationManger.cancelEval()
        if (dispatchState) {
            updateEvaluationState(EvaluationState.CancelEvaluate)
        }
    }

    fun exitEvaluation(finalExit: Boolean = false) {
        // Passing false stops the engine without posting a Cancel state. Only CancelEvaluate, the
        // exit state, is posted.
        cancelEvaluation(false)
        updateEvaluationState(EvaluationState.CancelEvaluate)
        // Show the main view on a final exit or when the current state is an exit state
        viewModelScope.launch {
            // currentEvaluationState was set to CancelEvaluate synchronously just above, so unless
            // another state is posted before this coroutine runs, the test is on CancelEvaluate;
            // isExitState is resolved in the scope of the CancelEvaluate object.
            if (finalExit || currentEvaluationState?.let { with(EvaluationState.CancelEvaluate) { it.isExitState() } } == true) {
                _showMainStateFlow.emit(true)
            }
        }
    }

    /**
     * On restart the StartPlayTrack state is posted before the engine is stopped; a plain start
     * only posts the state and leaves the engine running.
     */
    fun startEvaluationPlayTrack(evaluation: EvaluationData, isRestart: Boolean = false) {
        if (isRestart) {
            updateEvaluationState(EvaluationState.StartPlayTrack(evaluation, true))
            evaluationManger.stopEval()
        } else {
            updateEvaluationState(EvaluationState.StartPlayTrack(evaluation, false))
        }
    }

    fun stopEvaluation() {
        evaluationManger.stopEval()
    }

    fun startEvaluationCountingDown(evaluation: EvaluationData) {
        updateEvaluationState(EvaluationState.StartCountDown(evaluation))
    }

    fun startCountDownAnimation() {
        updateEvaluationState(EvaluationState.CountingDown)
    }

    /**
     * The field is assigned at once while the emit runs later in viewModelScope, so readers of
     * currentEvaluationState can be ahead of flow collectors; each call launches its own
     * coroutine.
     */
    private fun updateEvaluationState(evaluationState: EvaluationState) {
        viewModelScope.launch { _evaluationStateFlow.emit(evaluationState) }
        currentEvaluationState = evaluationState
    }

    /**
     * Updates the matching track in place and returns it, or returns null when no track has the
     * item's trackId; modes that are neither follow nor recite leave every score unchanged.
     */
    fun calculateEvaluationScore(tracks: List<TrackInfo>, evaluation: EvaluationData, trackMode: TrackMode): TrackInfo? {
        return tracks.find { it.track_id == evaluation.trackId }?.also { trackInfo ->
            if (evaluation.evaluationId != null && !trackInfo.sentence_evaluating.isNullOrEmpty()) {
                // 存在句子评测
                var totalScore = 0.0f
                var scoredCount = 0
                trackInfo.sentence_evaluating?.forEach {
                    // The matched sentence takes the new score even when the result is null, which
                    // clears any earlier score for that mode.
                    if (it.id == evaluation.evaluationId) {
                        val score = evaluation.evaluationResult?.score
                        if (trackMode.isFollow()) {
                            it.followScore = score
                        } else if (trackMode.isRecite()) {
                            it.reciteScore = score
                        }
                    }
                    // Only scored sentences count towards the average.
                    (if (trackMode.isFollow()) it.followScore else if (trackMode.isRecite()) it.reciteScore else null)?.let { score ->
                        totalScore += score
                        scoredCount++
                    }
                }
                // coerceAtLeast(1) keeps the division safe when no sentence has a score, so such a
                // track gets 0.
                if (trackMode.isFollow()) {
                    // The average is over the scored sentences: 80, 90 and none give 85.
                    trackInfo.followScore = (totalScore / scoredCount.coerceAtLeast(1))
                } else if (trackMode.isRecite()) {
                    trackInfo.reciteScore = (totalScore / scoredCount.coerceAtLeast(1))
                }
            } else {
                // 不存在句子评测
                if (trackMode.isFollow()) {
                    // Items without an evaluationId, or tracks without sentences, store the result
                    // score directly, falling back to 0 when there is no result.
                    trackInfo.followScore = (evaluation.evaluationResult?.score ?: 0.0f)
                } else if (trackMode.isRecite()) {
                    trackInfo.reciteScore = (evaluation.evaluationResult?.score ?: 0.0f)
                }
            }
        }
    }
}
