/*
 * Turns a tapped follow track into evaluation panels. It asks the host view model for the track's
 * evaluation data. It then adds an evaluation component, plus either a single-sentence panel or a
 * sentence-list panel, and hides the bottom bar. A null track is ignored, and a null or empty data
 * list is logged without adding anything.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.log.NBLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听单句跟读 emit 收集器
 */
internal class TrackInfoCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<TrackInfo?> {
    override suspend fun emit(value: TrackInfo?) {
        value?.let { trackInfo ->
            val list = component.hostViewModel?.createEvaluationData(trackInfo, component.viewModel.initRepo.subject, TrackMode.FOLLOW_READING, component.bookDataProvider.isFollowBeforePlay)
            if (list.isNullOrEmpty()) {
                NBLog.d(component.context.printerType(), component.TAG, "跟读点击track后创建评测数据为空")
                return
            }
            // The evaluation component receives the first entry only when there are several, so
            // one entry passes null and three entries pass the first.
            component.addChildComponent(component.followBinding.root, PdpEvaluationComponent.getInstance(component.hostViewModel, ComponentType.EVALUATION_FOLLOW, if (list.size > 1) list.first() else null))
            if (list.size == 1) {
                component.addChildComponent(component.followBinding.root, PdpSingleEvaluationComponent.getInstance(list.first(), component.hostViewModel))
            } else {
                component.addChildComponent(component.followBinding.root, PdpFollowSentenceComponent.getInstance(component.hostViewModel, list))
            }
            component.hideBottomButton()
        }
    }
}
