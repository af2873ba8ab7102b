/*
 * Defines the show-synchronized-translation setting under KEY, switched on by default.
 */
package com.renvatec.sdk.bookreader.data

class SettingTranslate : ReaderSettingEvent(
    "显示同步翻译",
    KEY,
    DEFAULT_VALUE
) {
    companion object {
        const val KEY = "setting_translate"
        const val DEFAULT_VALUE = true
    }
}
