package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * Score tag for follow and recite: set up on a container, updated from a track that may be null,
 * then shown or hidden.
 */
interface ITrackFollowAndReciteTag {
    fun initTag(container: TrackInfoContainer)

    fun updateScoreTag(track: TrackInfo?)

    fun hideScoreTag()

    fun showScoreTag()
}
