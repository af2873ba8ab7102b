/*
 * Receives the result of a book buy-status refresh and only logs it. Nothing is sent back to the
 * web.
 */
package com.jaltalor.xuewangketang.ui

import com.blankj.utilcode.util.LogUtils
import com.renvatec.sdk.callback.AuthResultCallback

class OpenRjBookAuthCallback : AuthResultCallback {
    override fun success(bookId: String, isBuy: Boolean) {
        LogUtils.d("刷新书本购买状态：isBuy = $isBuy")
    }

    override fun fail(bookId: String, t: Throwable) {
        LogUtils.d("刷新书本购买状态：${t.printStackTrace()}")
    }
}
