/*
 * Returns the host app's account, read from the SDK manager's config on every call.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * 宿主的账号(SDK 配置中的用户)
 */
object AccountHelper {
    fun getAccount(): PdpSDKConfig = PdpSDKManager.config
}
