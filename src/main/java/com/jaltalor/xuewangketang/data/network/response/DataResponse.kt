/*
 * Response that adds a nullable payload to the inherited code and message.
 */
package com.jaltalor.xuewangketang.data.network.response

data class DataResponse<T>(
    val data: T?,
) : BaseResponse()
