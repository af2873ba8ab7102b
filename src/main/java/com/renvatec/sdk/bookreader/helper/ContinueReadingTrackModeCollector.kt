/*
 * Starts or stops the helper on each track-mode emission, where the emitted mode is never read and
 * the helper's own mode check decides.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.flow.FlowCollector

internal class ContinueReadingTrackModeCollector(private val helper: ContinueReadingHelper) :
    FlowCollector<TrackMode> {
    override suspend fun emit(value: TrackMode) {
        if (helper.isTargetReadingMode()) {
            helper.startReading()
        } else {
            helper.stopReading()
        }
    }

}
