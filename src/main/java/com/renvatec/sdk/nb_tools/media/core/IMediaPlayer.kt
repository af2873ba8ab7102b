/*
 * Small player contract; the STATE_* constants copy the media3 Player values, so callers can
 * compare the states passed to onPlayerStateChanged.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.media3.common.Player

/**
 * 播放器; 状态值与 media3 的 Player.STATE_* 相同
 */
interface IMediaPlayer {
    val isPlaying: Boolean
    val currentPosition: Long
    val duration: Long
    val playbackSpeed: Float
    var volume: Float

    fun play()
    fun pause()
    fun stop()

    companion object {
        const val STATE_IDLE = Player.STATE_IDLE
        const val STATE_BUFFERING = Player.STATE_BUFFERING
        const val STATE_READY = Player.STATE_READY
        const val STATE_ENDED = Player.STATE_ENDED
    }
}
