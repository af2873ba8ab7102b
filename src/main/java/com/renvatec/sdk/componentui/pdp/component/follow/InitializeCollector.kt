/*
 * Copies each emitted flag into the component's isInitialize, which decides whether the scores
 * panel may open.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 成绩是否加载完成收集器
 */
internal class InitializeCollector(private val scope: CoroutineScope, private val component: PdpFollowComponent) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        component.isInitialize = value
    }
}
