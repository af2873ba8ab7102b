/*
 * Passes each TrackMode from the flow to a LandscapeLeftMenuComponentInitDataCollector bound to
 * this scope and component. It suspends until the flow completes or the scope is cancelled.
 */
package com.renvatec.sdk.componentui.pdp.component

import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun CoroutineScope.collectInitData(
    flow: Flow<TrackMode>,
    component: LandscapeLeftMenuComponent
) {
    flow.collect(
        LandscapeLeftMenuComponentInitDataCollector(
            this,
            component
        )
    )
}
