/*
 * Ignores each emitted track mode and makes the view recompute its zoom limits from the view
 * model.
 */
package com.renvatec.sdk.bookreader.widget

import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.flow.FlowCollector

internal class TrackModeCollector(val view: ClickReadPhotoView) : FlowCollector<TrackMode>{
    override suspend fun emit(value: TrackMode) {
        view.updateImageZoomEnable()
    }
}
