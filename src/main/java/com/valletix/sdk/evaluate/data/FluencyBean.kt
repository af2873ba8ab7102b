/*
 * Moshi-generated adapter for fluency scores. Fields missing from the JSON default to 0.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FluencyBean(
    var pause: Int = 0,// 停顿
    var overall: Int = 0,// 流畅度值
    var speed: Int = 0
)
