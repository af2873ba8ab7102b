/*
 * Extension functions style the follow and recite views. They build a zero-padded "current /
 * total" title, word-by-word phrases coloured by score, and total and sentence score labels with a
 * unit suffix. They also draw a selected item's gradient border. Every score colour comes from
 * BookReaderUtil.getScoreColor, and sizes are turned from dp to pixels with the screen density.
 */
package com.renvatec.sdk.bookreader.helper

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.view.updatePadding
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.nb_tools.addZeroPrefix
import com.renvatec.sdk.nb_tools.safeToInt
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.FlatTextView
import com.renvatec.sdk.widgets.builderSpannable
import com.valletix.sdk.evaluate.data.EvalResult

internal fun TextView.setTitleIndex(
    index: Int,
    total: Int,
    currentColor: String = "#FFFFFF",
    totalColor: String = "#99FFFFFF"
) {
    // The index is zero-based, so index 0 is shown as the first item of the total.
    val indexZero = (index + 1).addZeroPrefix()
    val totalZero = total.addZeroPrefix()
    val string = "$indexZero /$totalZero"
    val textSize14 = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_14)
    val textSize10 = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_10)
    builderSpannable(string)
        .setSpan(indexZero, Color.parseColor(currentColor), textSize14)
        .setSpan("/", Color.parseColor(totalColor), textSize14)
        .setSpan(totalZero, Color.parseColor(totalColor), textSize10)
        .build()
}

internal fun TextView.setWordWithScore(result: EvalResult, isEnglish: Boolean) {
    // Null when the result has no detail, otherwise each detail's English or Chinese word joined
    // by single spaces.
    val phrase = result.detail?.joinToString(" ") { (if (isEnglish) it.word else it.chWord).toString() }
    // A null or blank phrase is set as plain text with no spans.
    if (phrase.isNullOrBlank()) {
        this.text = phrase
        return
    }
    val builder = builderSpannable(phrase)
    // Each word is coloured by its own score, and a missing score counts as 0.
    result.detail?.forEach { detail ->
        val text = if (isEnglish) detail.word.toString() else detail.chWord.toString()
        builder.setSpanColor(
            text,
            BookReaderUtil.getScoreColor(detail.score?.safeToInt() ?: 0)
        )
    }
    builder.build()
}


internal fun TextView.setTotalScore(initScore: Float?) {
    // The score is truncated, so 87.9 shows as 87, and a null score shows as 0.
    val score = initScore?.toInt() ?: 0
    setTextColor(BookReaderUtil.getScoreColor(score))
    val textSize = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_20)
    builderSpannable("${score}分")
        .setSpanSize("分", textSize)
        .build()
}

internal fun View.setItemBg(selected: Boolean, borderWidthValue: Float = 2F) {
    val density = context.resources.displayMetrics.density
    // The border width in pixels is dp times density, so 2dp at density 3 is 6 px.
    val width = (borderWidthValue * density).toInt()
    if (selected) {
        background = GradientDrawable().apply {
            setColors(intArrayOf(Color.parseColor("#E8F7F0"), Color.parseColor("#EBF5FF")))
            cornerRadius = 4F * density
            setStroke(width, Color.parseColor("#1ABFC0"))
        }
        // Left padding equal to the stroke keeps content clear of the border, and unselecting
        // resets it to 0.
        updatePadding(left = width)
    } else {
        background = null
        updatePadding(left = 0)
    }
}


internal fun FlatTextView.setSentenceScore(initScore: Float?) {
    val score = initScore?.toInt() ?: 0
    val color = BookReaderUtil.getScoreColor(score)
    val density = context.resources.displayMetrics.density
    val radius = (4F * density).toInt()
    setStrokeColor(color)
    setCornerRound(radius, radius)
    setText("${score}分")
    setTextColor(color)
    val width = (1F * density).toInt()
    setTxtBgDrawableAttr(
        strokeWidth = width,
        bgColor = Color.parseColor("#FFFFFF"),
        conerRadius = intArrayOf(4, 4, 0, 4),
        topTypeFace = Typeface.BOLD,
        txtSizeDp = 9
    )
    // The top margin moves up by half the stroke, using integer division, so a 3 px stroke gives
    // -1.
    setTopMarnigin(0, -width / 2, 0, 0)
}
