/*
 * Releases audio focus through audioManager when playback fails, reaches the ended state, or
 * passes the optional stopMs point, and pauses player in that last case; the other PlayerListener
 * callbacks do nothing.
 */
package com.renvatec.sdk.nb_tools.media.audio

import androidx.media3.common.Player
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

class AudioListener(private var audioManager: IAudioManager?,
                    private var stopMs: Long,
                    private var player: NBPlayer?
) : PlayerListener {

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    // 出错或播放结束时释放音频焦点
    override fun onPlayerError(error: Exception) {
        audioManager?.abandonAudioFocus()
    }

    override fun onPlayerSpeedChanged(speed: Float) {
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        if (playbackState == IMediaPlayer.STATE_ENDED) {
            audioManager?.abandonAudioFocus()
        }
    }

    // 接收进度更新信息
    // 播放到 stopMs(大于 0 时)暂停
    override fun onProgressUpdate(position: Long) {
        // A stopMs of zero or less turns the stop point off. With stopMs 30000, a progress report
        // of 30500 pauses player and gives up focus.
        if (stopMs > 0 && position >= stopMs) {
            player?.pause()
            audioManager?.abandonAudioFocus()
        }
    }

    override fun onVolumeChanged(volume: Float) {
    }
}
