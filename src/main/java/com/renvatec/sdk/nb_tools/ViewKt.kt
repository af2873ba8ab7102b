/*
 * Small extensions for measuring text, choosing a typeface, scrolling, scaling rects and parsing
 * numbers; none of them keeps state.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** 文字在 TextView 字体下的宽度 */
fun TextView.getTextWidth(text: String?): Int = paint.measureText(text.orEmpty()).toInt()

/** 单行文字的高度 */
fun TextView.getTextHeight(text: String?): Int {
    val metrics: Paint.FontMetrics = paint.fontMetrics
    // Line height is the font's top-to-bottom span rounded up, whatever the text says. Empty or
    // null text counts as 0.
    return if (text.isNullOrEmpty()) 0 else Math.ceil((metrics.bottom - metrics.top).toDouble()).toInt()
}

/**
 * 评测文本的字体: 1 英文, 0 中文(SDK 的 abeezee_regular / pinyin 字体不在本项目中, 用系统字体)
 */
fun TextView.addTypefaceWithEvaluationType(type: Int) {
    // Type 1 gets sans-serif; every other value, including 0, gets the default typeface.
    typeface = if (type == 1) Typeface.SANS_SERIF else Typeface.DEFAULT
}

/** 平滑滚动到 position */
fun RecyclerView.scrollToTarget(position: Int, smoothScroller: RecyclerView.SmoothScroller) {
    smoothScroller.targetPosition = position
    // Nothing scrolls without a layout manager.
    layoutManager?.startSmoothScroll(smoothScroller)
}

/** 坐标乘以 scale 后的新矩形; null 为空矩形 */
fun RectF?.offSetAndMultiply(scale: Float): RectF =
    if (this == null) RectF() else RectF(left * scale, top * scale, right * scale, bottom * scale)

fun getContext(owner: LifecycleOwner): Context = owner.context

/** 小于 10 时前面补 0 */
fun Int.addZeroPrefix(): String = if (this in 0..9) "0$this" else toString()

/**
 * Uses != 0 rather than == 1, so negative odd numbers, whose remainder is -1, also count as odd.
 */
fun Int.isOdd(): Boolean = this % 2 != 0

fun Int.isEven(): Boolean = this % 2 == 0

fun Number.safeToInt(): Int = toInt()

/**
 * Parsing as a Double first accepts "3.7" and truncates it to 3. Anything that cannot be parsed
 * gives 0.
 */
fun String.safeToInt(): Int = toDoubleOrNull()?.toInt() ?: 0

/** current 之后的元素, 没有时为 null */
fun <T> List<T>.nextElement(current: T?): T? = indexOf(current).let { if (it >= 0) getOrNull(it + 1) else null }

/** current 之前的元素, 没有时为 null */
fun <T> List<T>.previousElement(current: T?): T? = indexOf(current).let { if (it > 0) get(it - 1) else null }
