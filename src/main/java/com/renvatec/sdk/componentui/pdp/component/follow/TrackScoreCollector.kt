/*
 * Opens the stored results for a track whose score was tapped. It loads the track's saved follow
 * evaluations. One entry gets a single result panel, and several get an evaluation component with
 * a sentence list; the bottom bar is then hidden. A null track, a null result or an empty list is
 * logged as an error and no panel is added.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.log.NBLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 点击“分”触发的监听
 */
internal class TrackScoreCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        if (value == null) {
            NBLog.e(component.context.printerType(), component.TAG, "有分数的track点击后track为空")
            return
        }
        // The track is wrapped in a one-item list for the lookup; a null return skips the block
        // and reaches the log after the elvis operator.
        component.viewModel.getTrackFollowEvaluationFromDB(mutableListOf(value))?.let { list ->
            if (list.isEmpty()) {
                NBLog.e(component.context.printerType(), component.TAG, "有分数的track点击后评测结果为空")
                return
            }
            if (list.size == 1) {
                component.addChildComponent(component.followBinding.root, PdpSingleEvaluationResultComponent.getInstance(list.first(), component.hostViewModel))
            } else {
                component.addChildComponent(component.followBinding.root, PdpEvaluationComponent.getInstance(component.hostViewModel, ComponentType.EVALUATION_FOLLOW, list.first()))
                component.addChildComponent(component.followBinding.root, PdpFollowSentenceComponent.getInstance(component.hostViewModel, list))
            }
            component.hideBottomButton()
        } ?: NBLog.e(component.context.printerType(), component.TAG, "有分数的track点击后评测结果为空")
    }
}
