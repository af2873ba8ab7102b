package com.renvatec.sdk.nb_tools.media.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 视频播放区域
 */
class NBPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
