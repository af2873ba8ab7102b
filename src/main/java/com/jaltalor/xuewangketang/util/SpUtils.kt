/*
 * A key must be written and read with the same type, since each call picks its typed accessor from
 * the runtime type of the value or default it is given.
 */
package com.jaltalor.xuewangketang.util

import android.content.Context

/**
 * Values kept in the app's shared preferences; the type of the default decides how a value is read.
 */
object SpUtils {

    private const val FILE_NAME = "share_data"

    fun setParam(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        // Any other type, such as Double, is stored as its toString() text, so it comes back only
        // as a String.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes to disk in the background and reports no failure.
        editor.apply()
    }

    fun getParam(context: Context, key: String, defaultValue: Any): Any {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // Reading a key saved under another type throws ClassCastException; for example, a default
        // of 0 on a value saved as "5" calls getInt on a string.
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }
}
