package com.renvatec.sdk.init.manager

import android.app.Application
import com.renvatec.sdk.callback.PdpSDKCallback

/**
 * 点读 SDK 入口 (the reader's part: the host's application and config)
 */
object PdpSDKManager {
    lateinit var application: Application
        private set

    var config: PdpSDKConfig = PdpSDKConfig()
        private set

    /**
     * 初始化 SDK, 可再次调用以更新配置
     */
    fun init(application: Application, config: PdpSDKConfig, callback: PdpSDKCallback?) {
        this.config = config.apply { sdkCallback = callback }
        this.application = application
    }
}
