package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so an empty JSON object still yields a Support.
 */
@JsonClass(generateAdapter = true)
data class Support(
    val evaluation: String? = null,
    val tape: String? = null,
    val autoread: String? = null,
) {

    fun supportAutoRead(): Boolean {
        return JniLib1737531201.cZ(this, 342)
    }

    fun supportEvaluation(): Boolean {
        return JniLib1737531201.cZ(this, 343)
    }
}
