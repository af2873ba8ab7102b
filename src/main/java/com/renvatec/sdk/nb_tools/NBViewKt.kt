/*
 * Extension helpers for visibility, debounced clicks, the enabled look, bold text,
 * compound-drawable size, screen bounds, posting and greyscale images. Each extension that has a
 * plain twin carries a JvmName, so the two compile to distinct static methods.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * View 的常用操作; 每个都可写作 view.xxx() 或 NBViewKt.xxx(view)
 */
object NBViewKt {
    private const val FAST_CLICK_INTERVAL = 500L

    @JvmName("visibleOf")
    fun View.visible() {
        visibility = View.VISIBLE
    }

    fun visible(view: View) = view.visible()

    @JvmName("invisibleOf")
    fun View.invisible() {
        visibility = View.INVISIBLE
    }

    fun invisible(view: View) = view.invisible()

    @JvmName("goneOf")
    fun View.gone() {
        visibility = View.GONE
    }

    fun gone(view: View) = view.gone()

    /**
     * 点击间隔小于 interval 毫秒的点击被忽略
     */
    @JvmName("limitFastClickOf")
    fun View.limitFastClick(interval: Long = FAST_CLICK_INTERVAL, block: (View) -> Unit) {
        // Each call keeps its own last-click time, captured by the listener. Starting at 0 lets
        // the first click through.
        var lastClick = 0L
        setOnClickListener {
            val now = System.currentTimeMillis()
            // With interval 500 and clicks 300 ms apart, only the first runs. lastClick moves only
            // on an accepted click, so the next click at 500 ms or more after it runs.
            if (now - lastClick >= interval) {
                lastClick = now
                block(it)
            }
        }
    }

    fun limitFastClick(view: View, interval: Long = FAST_CLICK_INTERVAL, block: (View) -> Unit) =
        view.limitFastClick(interval, block)

    /** 多个 View 点击做同一件事 */
    fun withClick(vararg views: View, block: (View) -> Unit) {
        // Each view gets its own listener and its own debounce window, all using the default
        // interval.
        views.forEach { it.limitFastClick(block = block) }
    }

    /** 可用时不透明, 不可用时半透明 */
    fun View.customEnable(enable: Boolean) {
        isEnabled = enable
        alpha = if (enable) 1f else 0.5f
    }

    /** 加粗(描边宽度 strokeWidth), 0 为不加粗 */
    fun TextView.textBoldStyle(strokeWidth: Float = 0.8f) {
        // Stroking the glyph outline as well as filling it thickens the text. The width is in
        // pixels.
        paint.style = if (strokeWidth > 0f) Paint.Style.FILL_AND_STROKE else Paint.Style.FILL
        paint.strokeWidth = strokeWidth
        invalidate()
    }

    /** TextView 四周图片的大小设为 size x size */
    fun TextView.setDrawableAndSize(size: Int) {
        val drawables = compoundDrawablesRelative
        drawables.forEach { it?.setBounds(0, 0, size, size) }
        // Setting the drawables again makes the TextView pick up the new bounds; null slots stay
        // empty.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    /** View 在屏幕上的位置 */
    fun View.getViewRectF(): RectF {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Screen coordinates plus the current size. Before layout the size is 0 and the rect is a
        // single point.
        return RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + width).toFloat(), (location[1] + height).toFloat())
    }

    /** 在 View 的消息队列中执行, View 已从窗口移除时不执行 */
    fun View.safePost(action: () -> Unit) {
        post { if (isAttachedToWindow) action() }
    }

    /** true: 图片原样显示; false: 置灰 (没有专门的不可用图标时) */
    fun ImageView.setImageColorMatrix(isTurnGray: Boolean) {
        // Saturation 0 turns colours to grey, and a null filter shows the image as it is.
        colorFilter = if (isTurnGray) null else ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }
}
