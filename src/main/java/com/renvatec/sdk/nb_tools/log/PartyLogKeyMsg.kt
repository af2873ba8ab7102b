/*
 * Key-value pair for a part log; toString shows textValue if set, otherwise file, after key:
 * value.
 */
package com.renvatec.sdk.nb_tools.log

import java.io.File

/**
 * 写入分片日志的关键信息
 */
class PartyLogKeyMsg(val key: String, val value: String?, val file: File?) {
    var textValue: String? = null

    override fun toString(): String = "$key: ${value ?: ""} ${textValue ?: file ?: ""}"
}
