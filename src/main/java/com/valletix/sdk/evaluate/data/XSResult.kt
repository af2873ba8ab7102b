/*
 * Holds a parsed JSON record in nine mutable properties. Each defaults to null or 0, so Moshi can
 * read JSON that leaves out any key.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XSResult(
    var recordId: String? = null,
    var tokenId: String? = null,
    var applicationId: String? = null,
    var audioUrl: String? = null,
    var dtLastResponse: String? = null,
    var params: ParamsBean? = null,
    var eof: Int = 0,
    var refText: String? = null,
    var result: ResultBeanWord? = null,
)
