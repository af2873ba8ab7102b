/*
 * Turns system audio focus changes into player actions on mediaPlayer. A short loss pauses
 * playback and remembers that it was playing, a duckable loss lowers the volume, and a regained
 * focus restores full volume and resumes only what the short loss paused. A permanent loss pauses
 * playback and gives up focus through audioManager unless its ignoreFocusLoss flag is set.
 * playOnAudioFocus is the state shared between the loss and gain branches.
 */
package com.renvatec.sdk.nb_tools.media.audio

import android.content.Context
import android.media.AudioManager
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import java.lang.ref.WeakReference

/**
 * 焦点变化监听器
 */

open class DefaultAudioFocusChangeListener(private var contextReference: WeakReference<Context>?,
                                           private var audioManager: IAudioManager?,
                                           private var mediaPlayer: IMediaPlayer?) : AudioManager.OnAudioFocusChangeListener {

    /**
     * 焦点恢复后是否重新开始播放
     */
    private var playOnAudioFocus: Boolean = false

    private fun getCurrentVolume(context: Context): Float {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Gives the music stream level as a fraction. For example, level 6 of a maximum of 15
        // gives 0.4, and a maximum of 0 gives 0 instead of dividing by zero.
        return if (max > 0) manager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max else 0f
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // With no player there is nothing to change, so every focus event is ignored.
        val player = mediaPlayer ?: return
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 恢复音量, 短暂失去焦点前在播放的继续播放
                player.volume = 1f
                if (playOnAudioFocus && !player.isPlaying) player.play()
                playOnAudioFocus = false
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 降低音量继续播放
                val context = contextReference?.get() ?: return
                // The duck volume scales the current stream fraction by DUCK_RATIO, for example
                // 0.4 × 0.2 = 0.08. If the context has already been collected, the volume stays as
                // it is.
                if (player.isPlaying) player.volume = getCurrentVolume(context) * DUCK_RATIO
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // The flag is set only when something was playing, so a player the user had
                // already paused is not restarted on the next gain.
                if (player.isPlaying) {
                    playOnAudioFocus = true
                    player.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // A null audioManager counts as not ignoring the loss. Clearing the flag keeps a
                // later gain from resuming playback after a permanent loss.
                if (audioManager?.ignoreFocusLoss != true) {
                    audioManager?.abandonAudioFocus()
                    playOnAudioFocus = false
                    player.pause()
                }
            }
        }
    }

    companion object {
        private const val DUCK_RATIO = 0.2f
    }
}
