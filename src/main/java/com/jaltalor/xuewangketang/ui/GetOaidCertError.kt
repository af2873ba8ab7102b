/*
 * Error handler that ignores its code and message and always answers the web with "0".
 */
package com.jaltalor.xuewangketang.ui

import com.github.lzyzsd.jsbridge.CallBackFunction

class GetOaidCertError(
    private val callback: CallBackFunction,
) :
    Function2<Int, String, Unit> {
    override fun invoke(code: Int, msg: String) {
        //出错了，通知web，回调"0"
        callback.onCallBack("0")
    }
}
