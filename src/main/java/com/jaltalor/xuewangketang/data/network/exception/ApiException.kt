/*
 * Unchecked exception holding a backend return code and message, with extra key-value parameters
 * chained on through param.
 */
package com.jaltalor.xuewangketang.data.network.exception

class ApiException(
    val code: Int, // 后端返回码
    message: String, // 后端描述
) : RuntimeException(message) {

    private val params = mutableMapOf<String, Any>()

    fun param(key: String, value: Any) = apply {
        params[key] = value
    }

    fun allParams() = params

    fun hasParams() = params.isNotEmpty()
}
