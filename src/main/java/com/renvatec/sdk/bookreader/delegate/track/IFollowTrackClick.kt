package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * Follow-read track clicks: it takes the track container and can show every follow track.
 */
interface IFollowTrackClick {
    fun setFollowContainer(container: TrackInfoContainer)

    fun showAllFollowTrack()
}
