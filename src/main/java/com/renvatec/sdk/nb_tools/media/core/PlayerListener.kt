/*
 * Player callbacks with empty default bodies, so an implementer overrides only what it needs;
 * NBPlayer passes ExoPlayer's PlaybackException as the error.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.media3.common.Player

/**
 * 播放器回调
 */
interface PlayerListener {
    fun onEvents(player: IMediaPlayer, events: Player.Events) {}

    fun onIsPlayingChanged(isPlaying: Boolean) {}

    fun onPlayerError(error: Exception) {}

    fun onPlayerSpeedChanged(speed: Float) {}

    /** playbackState: IMediaPlayer.STATE_* */
    fun onPlayerStateChanged(playbackState: Int) {}

    /** 播放中定时回调当前位置(毫秒) */
    fun onProgressUpdate(progress: Long) {}

    fun onVolumeChanged(volume: Float) {}
}
