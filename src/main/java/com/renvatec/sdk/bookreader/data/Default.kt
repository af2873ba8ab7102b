/*
 * Holds three integer ids, each defaulting to 0 when its JSON key is absent.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Default(
    val default_page_id: Int = 0,
    val guide_track_id: Int = 0,
    val guide_video_id: Int = 0,
)
