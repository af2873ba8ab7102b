package com.renvatec.sdk.data

/**
 *
 * 打开点读网课返回结果
 *
 */
data class OpenBookResult constructor(
    /**
     * 是否执行成功
     */
    val isSuccess: Boolean,
    /**
     * 执行失败时捕获的异常
     */
    val throwable: Throwable? = null,

    val isBook: Boolean = true
)
