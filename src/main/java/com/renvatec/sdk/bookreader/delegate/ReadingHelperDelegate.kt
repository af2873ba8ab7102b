package com.renvatec.sdk.bookreader.delegate

import androidx.media3.common.Player
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper
import com.renvatec.sdk.bookreader.widget.reader.translation.SplittingSentenceView
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isContinue
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R

/**
 * Player listener that manages continue-reading and repeat-reading helpers for a
 * BookReaderActivity.
 */
class ReadingHelperDelegate : IReadingHelper, PlayerListener {

    private lateinit var activity: BookReaderActivity
    private lateinit var continueReadingHelper: ContinueReadingHelper
    private lateinit var repeatReadingHelper: RepeatReadingHelper

    init {
        JniLib1737531201.cV(this, 398)
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        JniLib1737531201.cV(this, player, events, 392)
    }

    override fun onPlayerError(error: Exception) {
        JniLib1737531201.cV(this, error, 394)
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        JniLib1737531201.cV(this, isPlaying, 393)
    }
    /**
     * Only STATE_ENDED is handled. Other playback states leave the current track untouched.
     */
    override fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                val trackMode: TrackMode = activity.viewModel.getCurrentTrackMode()
                // findViewById returns null when this layout has no such view. That case counts as
                // not looping.
                val splittingSentenceView = activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view)
                // The current track is cleared only when playback has fully stopped. That means no
                // continue mode, no repeat mode and no looping sentence view. In any of those
                // cases the track is kept.
                if (!isContinue(trackMode) && !isRepeat(trackMode)
                    && (splittingSentenceView == null || !splittingSentenceView.isLoop())
                ) {
                    activity.viewModel.setCurrentPlayTrack(null)
                }
            }
        }
    }

    override fun onProgressUpdate(progress: Long) {
        JniLib1737531201.cV(this, progress, 396)
    }
    override fun onPlayerSpeedChanged(speed: Float) {
        JniLib1737531201.cV(this, speed, 395)
    }
    override fun onVolumeChanged(volume: Float) {
        JniLib1737531201.cV(this, volume, 397)
    }

    override fun getContinueReadingHelper(): ContinueReadingHelper = JniLib1737531201.cL(this, 389) as ContinueReadingHelper

    override fun getRepeatReadingHelper(): RepeatReadingHelper = JniLib1737531201.cL(this, 390) as RepeatReadingHelper


    override fun initReadingHelper(activity: BookReaderActivity) {
        JniLib1737531201.cV(this, activity, 391)
    }
}
