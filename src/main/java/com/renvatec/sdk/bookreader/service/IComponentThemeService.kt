/*
 * Host hook for component styling; the default members let a host supply only the style config.
 */
package com.renvatec.sdk.bookreader.service

import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * 组件主题服务 (宿主可提供): 组件样式, 组件初始化的时机
 */
interface IComponentThemeService {
    fun getComponentStyleConfig(): ComponentStyleConfig

    // 每次发出都重新初始化组件; 默认打开时一次
    val bookInitPageInfo: Flow<Any?>
        get() = flowOf(Unit)

    /**
     * Empty by default, so a host overrides these only if it has components to clear.
     */
    fun removeAllNotifyComponent() {}

    fun removeAllComponent() {}
}
