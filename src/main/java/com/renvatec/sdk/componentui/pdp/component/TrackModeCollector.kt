/*
 * Forwards each emitted track mode to the title component: any mode except NORMAL hides the bar,
 * while NORMAL shows it.
 */
package com.renvatec.sdk.componentui.pdp.component

import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.flow.FlowCollector

internal class TrackModeCollector(private val component: PdpTitleComponent) : FlowCollector<TrackMode> {
    override suspend fun emit(value: TrackMode) {
        if (value != TrackMode.NORMAL) {
            component.hide()
        } else {
            component.show()
        }
    }
}
