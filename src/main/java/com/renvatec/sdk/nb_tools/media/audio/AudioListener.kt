package com.renvatec.sdk.nb_tools.media.audio

import androidx.media3.common.Player
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

class AudioListener(private var audioManager: IAudioManager?,
                    private var stopMs: Long,
                    private var player: NBPlayer?
) : PlayerListener {

    /**
     * Constructor properties are stored before this block runs, so the call receives audioManager,
     * stopMs and player already assigned.
     */
    init {
        JniLib1737531201.cV(this, audioManager, stopMs, player, 3002)
    }

    /**
     * The player parameter shadows the player property; the callback argument is what gets passed
     * on, not the stored NBPlayer.
     */
    override fun onEvents(player: IMediaPlayer?, events: Player.Events?) {
        JniLib1737531201.cV(this, player, events, 2995)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        JniLib1737531201.cV(this, isPlaying, 2996)
    }

    override fun onPlayerError(error: Exception?) {
        JniLib1737531201.cV(this, error, 2997)
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        JniLib1737531201.cV(this, speed, 2998)
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        JniLib1737531201.cV(this, playbackState, 2999)
    }

    // 接收进度更新信息
    override fun onProgressUpdate(position: Long) {
        JniLib1737531201.cV(this, position, 3000)
    }

    override fun onVolumeChanged(volume: Float) {
        JniLib1737531201.cV(this, volume, 3001)
    }
}
