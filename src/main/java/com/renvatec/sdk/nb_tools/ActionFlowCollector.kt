/*
 * Adapts a suspend lambda into a FlowCollector, calling it with the stored scope as receiver for
 * each emitted value.
 */
package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ActionFlowCollector<T>(
    private val scope: CoroutineScope,
    private val action: suspend CoroutineScope.(T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        scope.action(value)
    }

}
