/*
 * Switches the follow component's bottom bar when a child of type EVALUATION_SCORES is shown or
 * hidden. Showing the child hides the bar and hiding it restores the bar. Emissions for any other
 * child type are ignored.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 子组件显示/隐藏时回调收集器
 */
internal class ScoresVisibilityCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<Pair<IComponent, Boolean>> {
    override suspend fun emit(value: Pair<IComponent, Boolean>) {
        val childComponent = value.first
        val isVisibility = value.second
        if (childComponent.componentType == ComponentType.EVALUATION_SCORES) {
            if (isVisibility) {
                component.hideBottomButton()
            } else {
                component.showBottomButton()
            }
        }
    }
}
