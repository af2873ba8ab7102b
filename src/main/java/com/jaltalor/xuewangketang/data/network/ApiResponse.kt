/*
 * Maps the server envelope of code, msg and data onto BaseResponse; a request counts as successful
 * only when code is 0.
 */
package com.jaltalor.xuewangketang.data.network

import com.jaltalor.jetpackmvvm.network.BaseResponse

data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T,
) : BaseResponse<T>() {
    override val isSucces: Boolean
        get() = code == 0
    override val responseCode: Int
        get() = code
    override val responseData: T
        get() = data
    override val responseMsg: String
        get() = msg
}
