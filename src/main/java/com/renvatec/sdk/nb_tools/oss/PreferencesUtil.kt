/*
 * Stores String and Long values in the private nb_tools SharedPreferences file. The file is looked
 * up through ToolsCore.application on each access, and writes use apply(), which saves in the
 * background.
 */
package com.renvatec.sdk.nb_tools.oss

import android.content.Context
import android.content.SharedPreferences
import com.renvatec.sdk.nb_tools.ToolsCore

internal const val OSS_TOKEN = "oss_token_"

/**
 * SDK 工具层的键值存储
 */
object PreferencesUtil {
    private val preferences: SharedPreferences
        get() = ToolsCore.application!!.getSharedPreferences("nb_tools", Context.MODE_PRIVATE)

    fun getValue(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun setValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Both types share one file, so reading a key stored as a String with this Long getter throws
     * ClassCastException.
     */
    fun getValue(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun setValue(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
