package com.renvatec.sdk.init.manager

import com.renvatec.sdk.callback.PdpSDKCallback

/**
 * 宿主传入的 SDK 配置
 */
class PdpSDKConfig(
    /**
     * 宿主的用户 id, 未登录时为 null
     */
    var _userId: String? = null,
    /**
     * 宿主在书本服务的 appKey, 鉴权请求需要
     */
    var appKey: String? = null,
    /**
     * 是否启用动画
     */
    var isEnableAnimation: Boolean = true,
    /**
     * 书本事件回调
     */
    var sdkCallback: PdpSDKCallback? = null
) {
    val userId: String
        get() = _userId ?: ""
}
