/*
 * Top-level bottom menu config: an optional list of buttons, parsed by Moshi.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdpBottomMenuConfig(
    val buttons: List<PdpBottomMenuItem>? = null,
)
