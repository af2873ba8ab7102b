package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.RectF
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView

/**
 * Click scaling for one TrackElementView: it keeps the current scale, gives the scaled rect, and
 * shows or hides the track.
 */
interface ITrackClickScale {
    var currentScaleValue: Float

    fun initTrackClickScaleDelegate(view: TrackElementView)

    fun getAfterScaleRect(): RectF

    fun showTrackAndScaleAnimation()

    fun hideTrack()
}
