/*
 * Reacts to the chosen repeat range. A cleared range stops reading, and a range with both ends set
 * drops the current track and starts reading again.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.bookreader.data.TrackInfo
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

internal class RepeatReadingTrackPairCollector(private val helper: RepeatReadingHelper) : FlowCollector<Pair<TrackInfo, TrackInfo?>?> {

    override suspend fun emit(value: Pair<TrackInfo, TrackInfo?>?) {
        if (value == null) {
            helper.stopReading()
        } else if (value.first != null && value.second != null) {
            helper.currentPlayTrack = null
            helper.startReading()
        }
    }

}
