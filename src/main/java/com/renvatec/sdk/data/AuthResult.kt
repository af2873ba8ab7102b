package com.renvatec.sdk.data

/**
 * 图书鉴权结果：成功时带书本初始化信息，失败时带异常
 */
data class AuthResult(
    val bookInitialize: BookInitialize?,
    val throwable: Throwable? = null
)
