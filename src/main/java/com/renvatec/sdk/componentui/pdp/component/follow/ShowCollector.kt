/*
 * Shows the follow component when the empty-click flow of the track container emits true; false
 * does nothing.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 是否显示跟读组件的收集器
 */
internal class ShowCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            component.show()
        }
    }
}
