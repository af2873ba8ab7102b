/*
 * Reads and writes device ids in the private nb_sdk_sp preferences. Both getters return an empty
 * string when nothing is stored, and setDeviceID saves asynchronously through apply.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.content.Context

/**
 * 设备 id 的存储; 旧版 SDK 保存的设备 id 优先
 */
class SPUtil(context: Context) {
    private val preferences = context.getSharedPreferences("nb_sdk_sp", Context.MODE_PRIVATE)

    fun getRjOldDeviceId(): String = preferences.getString("rj_device_id", "") ?: ""

    fun getDeviceID(): String = preferences.getString("device_id", "") ?: ""

    fun setDeviceID(id: String) {
        preferences.edit().putString("device_id", id).apply()
    }
}
