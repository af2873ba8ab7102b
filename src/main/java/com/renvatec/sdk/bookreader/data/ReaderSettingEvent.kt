package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201

/**
 * defaultValue is typed Any? and stays null when a subclass passes none.
 */
sealed class ReaderSettingEvent(val showText: String, val spKey: String, val defaultValue: Any? = null) {

    val isSwitchType: Boolean get() = JniLib1737531201.cZ(this, 304)
    val isPlaySpeedType get() = (this is SettingPlaySpeed)
    val isMoreIconType get() = (this is SettingFeedback)
}
