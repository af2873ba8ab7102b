/*
 * Collects track modes for the landscape left menu: NORMAL shows it and any other mode hides it.
 * Modes that arrive while in portrait change nothing.
 */
package com.renvatec.sdk.componentui.pdp.component

import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LandscapeLeftMenuComponentInitDataCollector(
    private val scope: CoroutineScope,
    private val component: LandscapeLeftMenuComponent
) : FlowCollector<TrackMode> {
    override suspend fun emit(value: TrackMode) {
        // Portrait is skipped because orientationChange already hides the menu in portrait.
        if (component.viewModel.isLandscape()) {
            if (value != TrackMode.NORMAL) {
                component.hide()
            } else {
                component.show()
            }
        }
    }
}
