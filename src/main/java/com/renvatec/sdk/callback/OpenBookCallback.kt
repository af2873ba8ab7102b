/*
 * Open-book outcome: a description on success, an SDKErrorCode on failure.
 */
package com.renvatec.sdk.callback

import com.renvatec.sdk.nb_tools.data.SDKErrorCode

/**
 * 打开书本结果回调
 */
interface OpenBookCallback {

    fun onSuccess(description: String)

    fun onFail(error: SDKErrorCode)
}
