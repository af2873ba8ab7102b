/*
 * Defines the setting for playing the original audio before follow-along reading, identified by
 * KEY and enabled by default.
 */
package com.renvatec.sdk.bookreader.data

class SettingFollowBeforePlay : ReaderSettingEvent(
    "跟读时先播放原声",
    KEY,
    DEFAULT_VALUE
) {

    companion object {
        /**
         * 配置项设置的key
         */
        const val KEY = "setting_follow_before_play"

        /**
         * 默认配置值，跟读前先播放原声
         */
        const val DEFAULT_VALUE = true
    }
}
