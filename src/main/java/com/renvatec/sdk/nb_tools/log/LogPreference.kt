/*
 * Persists log upload state in PreferencesUtil under three fixed keys: the append position, the
 * per-install random code and the last uploaded file name. Getters return 0 or an empty string
 * when nothing is stored; LogHelper's getRandomCode treats the empty string as no code yet.
 */
package com.renvatec.sdk.nb_tools.log

import com.renvatec.sdk.nb_tools.oss.PreferencesUtil

/**
 * 关于日志
 */
object LogPreference {
    private const val KEY_APPEND_POSITION = "log_append_position"
    private const val KEY_RANDOM_CODE = "log_random_code"
    private const val KEY_UPLOADED_FILE_NAME = "log_uploaded_file_name"

    fun getAppendPosition(): Long = PreferencesUtil.getValue(KEY_APPEND_POSITION, 0L)

    fun getRandomCodeKey(): String = PreferencesUtil.getValue(KEY_RANDOM_CODE, "")

    fun getUploadedFileName(): String = PreferencesUtil.getValue(KEY_UPLOADED_FILE_NAME, "")

    /**
     * A null position is stored as 0.
     */
    fun saveAppendPosition(position: Long?) {
        PreferencesUtil.setValue(KEY_APPEND_POSITION, position ?: 0L)
    }

    fun saveRandomCodeKey(key: String) {
        PreferencesUtil.setValue(KEY_RANDOM_CODE, key)
    }

    fun saveUploadedFileName(fileName: String) {
        PreferencesUtil.setValue(KEY_UPLOADED_FILE_NAME, fileName)
    }
}
