/*
 * Defines the playback speed setting under KEY, defaulting to 1.0f.
 */
package com.renvatec.sdk.bookreader.data

class SettingPlaySpeed : ReaderSettingEvent(
    "播放速度",
    KEY,
    DEFAULT_VALUE
) {
    companion object {
        const val KEY = "setting_play_speed"
        const val DEFAULT_VALUE = 1.0f
    }
}
