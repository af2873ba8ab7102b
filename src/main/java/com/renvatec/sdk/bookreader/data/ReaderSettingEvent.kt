/*
 * Setting entries carrying showText, spKey and a default value; a Boolean default makes
 * isSwitchType true.
 */
package com.renvatec.sdk.bookreader.data


sealed class ReaderSettingEvent(val showText: String, val spKey: String, val defaultValue: Any? = null) {

    val isSwitchType: Boolean get() = defaultValue is Boolean
    val isPlaySpeedType get() = (this is SettingPlaySpeed)
    val isMoreIconType get() = (this is SettingFeedback)
}
