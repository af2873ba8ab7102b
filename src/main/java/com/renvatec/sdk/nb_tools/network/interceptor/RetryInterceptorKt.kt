@file:JvmName("RetryInterceptorKt")

package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Response

/**
 * 判断响应是否来自 WebSocket 请求
 */
internal fun Response.forWebSocket(): Boolean =
    this.request.header("Upgrade").equals("websocket", ignoreCase = true)
