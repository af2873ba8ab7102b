/*
 * Failure handler taking no arguments; it always answers the web callback with "0".
 */
package com.jaltalor.xuewangketang.ui

import com.github.lzyzsd.jsbridge.CallBackFunction

class GetOaidCertFailure(
    private val callback: CallBackFunction,
) :
    Function0<Unit> {
    override fun invoke() {
        //请求失败，通知web，回调"0"
        callback.onCallBack("0")
    }
}
