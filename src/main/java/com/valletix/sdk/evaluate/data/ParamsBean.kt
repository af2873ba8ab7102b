package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 结果中回传的评测参数
 */
@JsonClass(generateAdapter = true)
data class ParamsBean(var request: RequestBean? = null) {

    @JsonClass(generateAdapter = true)
    data class RequestBean(var refText: String? = null)
}
