package com.renvatec.sdk.nb_tools.media.audio

import android.content.Context
import android.media.AudioManager
import com.fort.andJni.JniLib1737531201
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

    /**
     * playOnAudioFocus gets its false default before this block, so a value set here is not
     * overwritten.
     */
    init {
        JniLib1737531201.cV(this, contextReference, audioManager, mediaPlayer, 3004)
    }

    /**
     * contextReference is weak, so its Context may already be cleared by the time a focus change
     * arrives.
     */
    private fun getCurrentVolume(context: Context): Float {
        return JniLib1737531201.cF(this, context, 3005)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        JniLib1737531201.cV(this, focusChange, 3003)
    }

}
