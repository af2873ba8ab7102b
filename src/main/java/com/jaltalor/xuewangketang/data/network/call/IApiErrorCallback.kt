/*
 * Receives network call failures, either a lost connection or a coded error with message.
 */
package com.jaltalor.xuewangketang.data.network.call

interface IApiErrorCallback {
    fun onNetworkError()
    fun onError(@ErrorCode code: Int, msg: String)
}
