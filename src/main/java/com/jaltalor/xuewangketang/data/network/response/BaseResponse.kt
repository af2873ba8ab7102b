/*
 * Mutable base for parsed responses; toString prints only code and msg.
 */
package com.jaltalor.xuewangketang.data.network.response

open class BaseResponse {
    var code = 0
    var msg = ""
    var baseUrl = 0
    override fun toString(): String {
        return "BaseResponse(code=$code, msg='$msg',)"
    }
}
