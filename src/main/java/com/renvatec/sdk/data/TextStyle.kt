/*
 * Text with color, sp size and an optional background color.
 */
package com.renvatec.sdk.data

import android.graphics.Color

data class TextStyle(val text: String,
    val color: Int = Color.parseColor("#1F2B42"),
    val sizeSp: Float = 16f,
    val background: Int? = null)
