package com.renvatec.sdk.nb_tools.log

import com.fort.andJni.JniLib1737531201

/**
 * 关于日志
 */
object LogPreference {

    fun getAppendPosition(): Long = JniLib1737531201.cJ(this, 2850)

    fun getRandomCodeKey(): String = JniLib1737531201.cL(this, 2851) as String

    fun getUploadedFileName(): String = JniLib1737531201.cL(this, 2852) as String

    /**
     * Takes a nullable Long, so a null position can be passed on, while getAppendPosition always
     * returns a non-null Long.
     */
    fun saveAppendPosition(position: Long?) {
        JniLib1737531201.cV(this, position, 2853)
    }

    fun saveRandomCodeKey(key: String) {
        JniLib1737531201.cV(this, key, 2854)
    }

    fun saveUploadedFileName(fileName: String) {
        JniLib1737531201.cV(this, fileName, 2855)
    }
}
