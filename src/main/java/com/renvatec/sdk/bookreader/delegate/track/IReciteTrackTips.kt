package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

/**
 * Recite-mode tips over a track container: a tip and a success animation, each with show and hide,
 * plus raising the select layer.
 */
interface IReciteTrackTips {
    fun initReciteTips(container: TrackInfoContainer)

    fun bringSelectLayerToFront()

    fun showReciteTips(track: TrackInfo)

    fun hideReciteTips()

    fun showReciteSuccessLottie(track: TrackInfo)

    fun hideReciteSuccessLottie()
}
