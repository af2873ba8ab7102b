/*
 * Defines the eye-protection mode setting, identified by KEY and turned off by default.
 */
package com.renvatec.sdk.bookreader.data

class SettingProtectEyesight : ReaderSettingEvent(
    "护眼模式",
    KEY,
    DEFAULT_VALUE
) {
    companion object {
        const val KEY = "setting_protect_eyesight"
        const val DEFAULT_VALUE = false
    }
}
