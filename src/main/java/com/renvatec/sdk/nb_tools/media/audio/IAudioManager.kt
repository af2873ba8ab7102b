/*
 * Audio focus control: request with a result callback, abandon, the gain type, a change listener
 * and whether focus loss is ignored.
 */
package com.renvatec.sdk.nb_tools.media.audio

import android.media.AudioManager

/**
 * 音频焦点
 */
interface IAudioManager {
    var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener?

    /** AudioManager.AUDIOFOCUS_GAIN* */
    var audioFocusGain: Int

    /** 为 true 时长时间失去焦点也不暂停 */
    var ignoreFocusLoss: Boolean

    fun requestAudioFocus(block: (success: Boolean) -> Unit)

    fun abandonAudioFocus()
}
