/*
 * Applies foreground-color and absolute-size spans to successive occurrences of substrings in one
 * fixed string, then puts the styled text on a TextView. A forward-only cursor skips past every
 * match, so repeating a call with the same substring styles its next occurrence. Chains start at
 * init and end with build.
 */
package com.renvatec.sdk.widgets

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.annotation.ColorInt

/**
 * Every span call changes the single builder made from content and returns this for chaining.
 */
class SpannableHelper private constructor(textView: TextView, content: String) {

    private lateinit var textView: TextView

    lateinit var content: String
        private set

    /**
     * Search cursor for getRange; it only moves forward and is never reset.
     */
    private var startIndex = 0

    private lateinit var spannableStringBuilder: SpannableStringBuilder

    init {
        this.textView = textView
        this.content = content
        this.spannableStringBuilder = SpannableStringBuilder(this.content)
    }

    // Finds the next occurrence of span after the previous match
    private fun getRange(span: String): Pair<Int, Int> {
        val rangeStartIndex = content.indexOf(span, startIndex)

        // For content "abab" and span "ab": the first call returns (0,2) and moves the cursor to
        // 2, the second returns (2,4), and a third finds nothing.
        if (rangeStartIndex > -1) {
            val rangeEndIndex = rangeStartIndex + span.length
            startIndex = rangeEndIndex
            return Pair(rangeStartIndex, rangeEndIndex)
        }
        // A miss leaves the cursor where it was.
        return Pair(-1, -1)
    }

    fun build() {
        textView.text = spannableStringBuilder
    }

    /**
     * Still consumes an occurrence without styling it.
     */
    fun setSpan(span: String): SpannableHelper {
        return setSpan(span, -1, -1)
    }

    fun setSpan(span: String, @ColorInt textColor: Int): SpannableHelper {
        return setSpan(span, textColor, -1)
    }

    fun setSpan(span: String, @ColorInt textColor: Int = -1, size: Int = -1): SpannableHelper {
        // One occurrence takes both styles.
        val range = getRange(span)
        // A value of -1 in either argument means that style is skipped.
        if (textColor != -1) {
            setSpanColor(span, textColor, range)
        }
        if (size != -1) {
            setSpanSize(span, size, range)
        }
        return this
    }

    /**
     * The default range is evaluated only when the caller omits it, and then it consumes the next
     * occurrence by itself.
     */
    fun setSpanColor(
        span: String,
        @ColorInt textColor: Int,
        range: Pair<Int, Int> = getRange(span)
    ): SpannableHelper {
        if (range.first < 0) return this
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(textColor),
            range.first,
            range.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    /**
     * AbsoluteSizeSpan takes size in pixels.
     */
    fun setSpanSize(span: String, size: Int, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        if (range.first < 0) return this
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(size),
            range.first,
            range.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    companion object {

        @JvmStatic
        fun init(textView: TextView, content: String): SpannableHelper = SpannableHelper(textView, content)
    }
}
