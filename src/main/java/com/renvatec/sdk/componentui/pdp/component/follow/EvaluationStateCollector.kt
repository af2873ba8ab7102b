/*
 * Reacts to each evaluation state from the host view model's evaluation flow and drives the follow
 * component's playback and result panels. Each emission first clears the component's
 * playingEvaluation. Only a StartPlayTrack that actually starts audio sets it again, so
 * onPlayerError sees only the current playback. StartPlayTrack plays one sentence slice when an
 * evaluation id is given, or else the whole track. Success stores the score and enables the score
 * button. Failure, and success of a whole-track evaluation, add a result panel. Evaluating,
 * ShowEvaluationResult and CancelEvaluate stop playback.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 评测状态监听收集器
 */
internal class EvaluationStateCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<EvaluationState> {
    override suspend fun emit(state: EvaluationState) {
        component.playingEvaluation = null
        when (state) {
            is EvaluationState.StartPlayTrack -> {
                val evaluationData = state.evaluationData!!
                val isRestart = state.isRestart
                // A countdown of zero or less starts no playback and leaves playingEvaluation
                // null.
                if (evaluationData.evaluationCountdown > 0) {
                    component.viewModel.currentBookPage?.allFollowReadTrackInfoList?.firstOrNull { it.track_id == evaluationData.trackId }?.let {
                        if (evaluationData.evaluationId != null) {
                            it.sentence_evaluating?.let { sentences ->
                                sentences.firstOrNull { item -> item.id == evaluationData.evaluationId }?.let { evaluation ->
                                    val index = sentences.indexOf(evaluation)
                                    val size = sentences.size
                                    // The slice ends 100 before the next sentence's start, so a
                                    // next audio_start of 5200 gives an audio_end of 5100. The
                                    // last sentence instead ends at track_duration times 1000, so
                                    // 12.5 gives 12500.
                                    evaluation.audio_end = if (index + 1 in 0..<size) {
                                        sentences[index + 1].audio_start.toLong() - 100
                                    } else {
                                        (it.track_duration * 1000).toLong()
                                    }
                                    // The first value of the pair is isRestart, which
                                    // onPlayerError reads to choose between restarting the
                                    // evaluation and reporting an error.
                                    component.playingEvaluation = isRestart to evaluationData
                                    component.playSplitTrack(it, evaluation)
                                }
                            }
                        } else {
                            component.playingEvaluation = isRestart to evaluationData
                            component.playTrack(it)
                        }
                    }
                }
            }

            is EvaluationState.Evaluating -> {
                component.stopPlayTrack()
            }

            is EvaluationState.EvaluationSuccess -> {
                component.viewModel.currentBookPage?.allFollowReadTrackInfoList?.let {
                    component.hostViewModel?.calculateEvaluationScore(it, state.data, TrackMode.FOLLOW_READING)?.let { track ->
                        component.viewModel.updateEvaluationTrack(track)
                        track.bookPage?.let { page -> component.viewModel.saveTrackFollowEvaluationToDB(page, track, state.data) }
                    }
                    // The score button is enabled only when the page has a track list, whether or
                    // not a score was calculated.
                    component.followBinding.includeInteract.ivScore.customEnable(true)
                }
                // Only whole-track evaluations, which have no sentence id, get a result panel
                // here, and the root then stops consuming clicks.
                if (state.evaluationData?.evaluationId == null) {
                    component.addChildComponent(component.followBinding.root, PdpSingleEvaluationResultComponent.getInstance(state.data, component.hostViewModel))
                    component.followBinding.root.isClickable = false
                }
            }

            is EvaluationState.EvaluationFail -> {
                component.addChildComponent(component.followBinding.root, PdpSingleEvaluationResultComponent.getInstance(state.data, component.hostViewModel))
            }

            is EvaluationState.ShowEvaluationResult -> {
                component.stopPlayTrack()
            }

            // show() makes the root visible again and restores the bottom buttons after playback
            // stops.
            EvaluationState.CancelEvaluate -> {
                component.stopPlayTrack()
                component.show()
            }

            else -> {}
        }
    }
}
