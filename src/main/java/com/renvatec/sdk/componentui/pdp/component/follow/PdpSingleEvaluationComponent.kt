/*
 * Shows one sentence for follow-reading and drives the host view model through a single
 * evaluation. It collects the evaluation state. A StartPlayTrack state leads to the countdown, or
 * to a fresh evaluation on restart. Success, failure or cancel removes the component.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationComponentBinding
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.launch

/**
 * 单句跟读：显示跟读的句子，播放原音后进入倒计时和录音，评测结束或取消时移除
 */
class PdpSingleEvaluationComponent private constructor(
    private val evaluationData: EvaluationData,
    private val hostViewModel: PdpFollowReciteViewModel?
) : BaseBindingComponent<PdpLayoutSingleEvaluationComponentBinding>() {

    override fun initView() {
        binding.tvSingleEvaluationContent.text = evaluationData.showText
    }

    override fun initData() {
        // With no host view model nothing is collected or started, so the component stays until
        // something else removes it.
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state ->
                    when (state) {
                        // 原音播放后开始倒计时；重新跟读时直接重新评测
                        is EvaluationState.StartPlayTrack -> if (state.isRestart) {
                            hostViewModel.restartEvaluation(state.data)
                        } else {
                            hostViewModel.startEvaluationCountingDown(state.data)
                        }
                        is EvaluationState.EvaluationSuccess, is EvaluationState.EvaluationFail, EvaluationState.CancelEvaluate -> removeSelf()
                        else -> {}
                    }
                }
            }
            // Launched after the collector, so the first state is collected.
            launch { hostViewModel.startEvaluationPlayTrack(evaluationData) }
        }
    }

    companion object {
        fun getInstance(evaluationData: EvaluationData, hostViewModel: PdpFollowReciteViewModel?) =
            PdpSingleEvaluationComponent(evaluationData, hostViewModel)
    }
}
