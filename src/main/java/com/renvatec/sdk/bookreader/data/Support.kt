package com.renvatec.sdk.bookreader.data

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
        return isOn(autoread)
    }

    // A feature is on when its flag is "1" or "true".
    private fun isOn(flag: String?): Boolean = flag == "1" || flag.equals("true", true)

    fun supportEvaluation(): Boolean {
        return isOn(evaluation)
    }
}
