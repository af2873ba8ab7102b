/*
 * Requests and releases audio focus for media playback with the platform AudioManager, choosing
 * the request form by API level. On Android O and later, it builds an AudioFocusRequest from
 * audioFocusGain and audioAttributes and keeps it so that abandonAudioFocus can release that same
 * request. Older versions pass the listener itself, so requesting and abandoning both go through
 * onAudioFocusChangeListener. The init block fills every lateinit field and installs a
 * DefaultAudioFocusChangeListener that points back at this manager, so no method may run before
 * construction finishes.
 */
package com.renvatec.sdk.nb_tools.media.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import java.lang.ref.WeakReference

/**
 * @Description: 音频焦点管理
 */

class DefaultAudioManager(context: Context?, mediaPlayer: IMediaPlayer?) : IAudioManager {

    override var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    set(value) {
        field = value
    }

    /**
     * Only the Android O and later path reads this value; the older path always asks for
     * AUDIOFOCUS_GAIN.
     */
    override var audioFocusGain = 0

    /**
     * DefaultAudioFocusChangeListener reads this flag to decide whether a permanent focus loss
     * should pause playback.
     */
    override var ignoreFocusLoss = false

    override fun requestAudioFocus(block: (success: Boolean) -> Unit) {
        val listener = onAudioFocusChangeListener
        when (
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val focusRequest = AudioFocusRequest.Builder(audioFocusGain)
                    .setAudioAttributes(audioAttributes)
                    .setWillPauseWhenDucked(false)
                    .setAcceptsDelayedFocusGain(true) // 允许延迟获得焦点
                    .setOnAudioFocusChangeListener(listener!!,
                                                   Handler(Looper.getMainLooper()))
                    .build()
                // Stored so that abandonAudioFocus can release this exact request later.
                audioFocusRequest = focusRequest
                audioManager.requestAudioFocus(focusRequest)
            } else {
                audioManager.requestAudioFocus(listener,
                                               AudioManager.STREAM_MUSIC,
                                               AudioManager.AUDIOFOCUS_GAIN)
            }
        ) {
            // Because delayed focus gain is accepted, the result may be
            // AUDIOFOCUS_REQUEST_DELAYED. That result falls to the else branch, so block is not
            // called, and the listener later receives AUDIOFOCUS_GAIN instead.
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                //请求焦点失败
                block(false)
            }
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                //请求焦点成功
                block(true)
            }
            else -> {}
        }
    }

    override fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If focus was never requested on this path, there is no stored request and nothing is
            // released.
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener)
        }
    }

    private lateinit var audioManager: AudioManager

    private var audioFocusRequest: AudioFocusRequest? = null

    private lateinit var audioAttributes: AudioAttributes

    /**
     * Runs after the property initializers above, so their defaults cannot replace values assigned
     * here. Focus changes go to a DefaultAudioFocusChangeListener for mediaPlayer.
     */
    init {
        audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        audioFocusGain = AudioManager.AUDIOFOCUS_GAIN
        onAudioFocusChangeListener = DefaultAudioFocusChangeListener(WeakReference(context), this, mediaPlayer)
    }

}
