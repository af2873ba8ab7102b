package com.renvatec.sdk.bookreader.data

import android.graphics.RectF

/**
 * start alone cannot tell an end rectangle from a middle one, because both are false.
 */
data class RepeatFlagTag(
    val showRect: RectF?, // 要高亮展示的矩形
    val start: Boolean, // 表示开始矩形，结束矩形还是中间矩形. true 表示开始矩形
)
