package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * Repeat-reading track clicks: set up on a track container, then refresh the track flags.
 */
interface IRepeatReadingTrackClick {
    fun initRepeatReadingTrackClick(container: TrackInfoContainer)

    fun updateTrackFlagState()
}
