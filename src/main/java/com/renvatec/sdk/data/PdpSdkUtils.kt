/*
 * Detects the host type once, by checking whether one auth service class can be loaded.
 */
package com.renvatec.sdk.data

/**
 * 宿主类型：带 pepsdk 模块（人教鉴权）的为人教应用，否则为新版应用
 */
object PdpSdkUtils {
    /**
     * Computed on first access only; a failed class lookup gives false.
     */
    private val isPepApp: Boolean by lazy {
        runCatching { Class.forName("com.renvatec.pepsdk.service.impl.RJAuthServiceImpl") }.isSuccess
    }

    fun isPep(): Boolean = isPepApp

    fun isNbApp(): Boolean = !isPepApp
}
