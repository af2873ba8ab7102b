/*
 * Purchase-state refresh result for one book id: the bought flag, or the error.
 */
package com.renvatec.sdk.callback

/**
 * 刷新书本购买状态的回调
 */
interface AuthResultCallback {

    fun success(bookId: String, isBuy: Boolean)

    fun fail(bookId: String, t: Throwable)
}
