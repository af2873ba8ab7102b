/*
 * Stores the reader's play speed and on/off setting switches in a private shared-preferences file,
 * prefixing each key with the configured user id so each user's values stay separate. The file is
 * reopened through the application on every access, and writes use apply, so they finish
 * asynchronously.
 */
package com.renvatec.sdk.bookreader.preference

import android.content.Context
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * 自定义的技术组件需要保存的属性
 */
object BookPreference {
    private const val PLAY_SPEED = "play_speed"

    private val preferences
        get() = PdpSDKManager.application.getSharedPreferences("pdp_book_setting", Context.MODE_PRIVATE)

    fun getPlaySpeed(): Float {
        // Returns 1f when this user has no saved speed.
        return preferences.getFloat(getSpKey(PLAY_SPEED), 1f)
    }

    fun savePlaySpeed(playSpeed: Float) {
        preferences.edit().putFloat(getSpKey(PLAY_SPEED), playSpeed).apply()
    }

    fun saveSettingSwitchStatus(settingKey: String?, isOpen: Boolean) {
        preferences.edit().putBoolean(getSpKey(settingKey), isOpen).apply()
    }

    /**
     * 设置相关的sp命名以 "userId_"开头
     * */
    private fun getSpKey(spKey: String?): String {
        return "${PdpSDKManager.config.userId}_$spKey"
    }

    fun getSettingSwitchStatus(spKey: String?, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(getSpKey(spKey), defaultValue)
    }
}
