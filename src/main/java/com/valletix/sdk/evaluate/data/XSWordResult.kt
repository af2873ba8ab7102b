/*
 * Mirrors XSResult property for property with the same defaults, as a separate type that is marked
 * to get its own Moshi JSON adapter.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XSWordResult(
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
