/*
 * Runs a suspending request on the IO dispatcher and sends failures to lambdas the caller
 * registers on an IApiErrorCallbackImpl before the request starts. A result whose code is nonzero
 * is reported through onError and is still returned. Any thrown error is classified by
 * requestException on the main dispatcher, and the caller then gets null.
 */
package com.jaltalor.xuewangketang.data.network.call

import com.huawei.hms.base.ui.LogUtil
import com.jaltalor.xuewangketang.data.network.exception.ApiException
import com.jaltalor.xuewangketang.data.network.response.DataResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

const val COMMON_ERROR = -1

const val UPIN_NO_NET_WORK = 998

suspend inline fun <T> safeApiCall(
    callback: (IApiErrorCallbackImpl.() -> Unit),
    crossinline responseFunction: suspend () -> T
): T? {
    val error = IApiErrorCallbackImpl()
    // Handlers are installed before the request runs, so every error path below can reach them.
    callback(error)
    try {
        val response = withContext(Dispatchers.IO) { responseFunction.invoke() }
        // A null or non-DataResponse result is reported through requestException
        val data = response as DataResponse<*>
        // Zero means success. For example, code 401 calls onError(401, msg), yet the response is
        // still returned to the caller.
        if (0 != data.code) {
            error.onError(data.code, data.msg)
        }
        return response
    } catch (e: Throwable) {
        requestException(e, error)
    }
    return null
}

suspend fun requestException(e: Throwable, error: IApiErrorCallbackImpl) {
    withContext(Dispatchers.Main) {
        LogUtil.e("zzj", e.message)
        // HttpException and unknown errors map to COMMON_ERROR with a fixed message, and only
        // IOException reaches onNetworkError.
        when (e) {
            is HttpException -> {
                error.onError(COMMON_ERROR, "网络异常")
            }
            is ApiException -> {
                error.onError(e.code, e.message ?: "")
            }
            is IOException -> {
                error.onNetworkError()
            }
            else -> {
                error.onError(COMMON_ERROR, "其他异常")
            }
        }
    }
}
