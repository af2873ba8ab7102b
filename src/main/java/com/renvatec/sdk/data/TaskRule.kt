/*
 * Four nullable integer settings, each preset with a default value.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskRule(
    var recite: Int? = 80,
    var read: Int? = 80,
    var read_time: Int? = 5,
    var video: Int? = 50,
)
