/*
 * Listens to the activity's media player and clears the view model's current play track when
 * playback fails or ends with nothing set to continue it. initReadingHelper must run first. It
 * stores the activity, creates the continue and repeat reading helpers that the getters return,
 * and registers this listener last. The remaining player callbacks do nothing.
 */
package com.renvatec.sdk.bookreader.delegate

import androidx.media3.common.Player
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

class ReadingHelperDelegate : IReadingHelper, PlayerListener {

    private lateinit var activity: BookReaderActivity
    private lateinit var continueReadingHelper: ContinueReadingHelper
    private lateinit var repeatReadingHelper: RepeatReadingHelper

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
    }

    override fun onPlayerError(error: Exception) {
        // 出错时清掉当前音轨, 轨道描边随之隐藏
        activity.viewModel.setCurrentPlayTrack(null)
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }
    override fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                // Clearing is skipped in continue or repeat track mode, or while the splitting
                // sentence view exists and is looping; a missing view counts as not looping.
                val trackMode: TrackMode = activity.viewModel.getCurrentTrackMode()
                val splittingSentenceView = activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view)
                if (!trackMode.isContinue() && !trackMode.isRepeat()
                    && (splittingSentenceView == null || !splittingSentenceView.isLoop())
                ) {
                    activity.viewModel.setCurrentPlayTrack(null)
                }
            }
        }
    }

    override fun onProgressUpdate(progress: Long) {
    }
    override fun onPlayerSpeedChanged(speed: Float) {
    }
    override fun onVolumeChanged(volume: Float) {
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initReadingHelper, and so does
     * the getter below.
     */
    override fun getContinueReadingHelper(): ContinueReadingHelper = continueReadingHelper

    override fun getRepeatReadingHelper(): RepeatReadingHelper = repeatReadingHelper


    override fun initReadingHelper(activity: BookReaderActivity) {
        this.activity = activity
        continueReadingHelper = ContinueReadingHelper(activity)
        repeatReadingHelper = RepeatReadingHelper(activity)
        // Registered only after the fields are set, because the callbacks read activity.
        activity.player.addListener(this)
    }
}
