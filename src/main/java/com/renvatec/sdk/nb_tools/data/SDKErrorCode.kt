/*
 * A closed set of SDK errors, each with a fixed code and description; CustomError uses code -1
 * with text from the caller.
 */
package com.renvatec.sdk.nb_tools.data

/**
 * SDK 的错误: code 与说明 desc
 */
sealed class SDKErrorCode(val code: Int, val desc: String) {
    object OpenErrorNoResult : SDKErrorCode(1001, "打开书本没有结果")
    object OpenErrorNoService : SDKErrorCode(1002, "没有打开书本的服务")
    object AuthErrorNoResult : SDKErrorCode(2001, "鉴权没有结果")
    object AuthErrorNoService : SDKErrorCode(2002, "没有鉴权服务")

    /** 其他错误, 说明由调用方给出(message 或 msg) */
    class CustomError(message: String = "", msg: String = message) : SDKErrorCode(-1, msg)

    /**
     * For CustomError("x") this prints code = -1, desc = x.
     */
    override fun toString(): String = "code = $code, desc = $desc"
}
