package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.Canvas
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView

/**
 * Draws track tags on a ClickReadPhotoView's canvas and starts the hint flicker, which takes its
 * count from the flicker type.
 */
interface ITrackTagDraw {
    fun initPlayTagDraw(view: ClickReadPhotoView)

    fun drawTrackVideoTag(canvas: Canvas)

    fun startTrackHintFlicker(type: TrackTagFlickerType)
}
