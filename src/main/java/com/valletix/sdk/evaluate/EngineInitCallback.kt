package com.valletix.sdk.evaluate

/**
 * 引擎初始化结果
 */
interface EngineInitCallback {
    fun onInitResult(success: Boolean, code: Int, msg: String)
}
