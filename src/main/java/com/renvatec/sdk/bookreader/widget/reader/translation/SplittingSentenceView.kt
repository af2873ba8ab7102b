/*
 * Holds a loop flag, false at start, and one dismiss callback; setting a new callback replaces the
 * old one.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 长句拆分朗读的面板 (id splitting_sentence_view): 显示时音轨让位, 收起时回调
 */
class SplittingSentenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var loop = false

    /**
     * Stays null until setDismissCallback is called.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * 循环播放当前分句时, 播完不清除当前音轨
     */
    fun isLoop(): Boolean = loop

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }
}
