/*
 * Fills a FlowLayout with one inflated cell per scored word, so cells wrap onto new lines when a
 * row is full. Each setWorld call clears the previous cells before adding new ones.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.internal.FlowLayout
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.componentui.databinding.PdpWordScoreTextViewBinding
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.safeToInt
import com.valletix.sdk.evaluate.data.Detail

/**
 * 逐词得分: 每个词一格 (词在上, 分在下), 按分数着色, 一行放不下时换行
 */
class WordScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FlowLayout(context, attrs) {

    fun setWorld(details: List<Detail>, isEnglish: Boolean, textType: Int?) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        details.forEach { detail ->
            val cell = PdpWordScoreTextViewBinding.inflate(inflater, this, true)
            // A missing score becomes 0, which is both shown and used to pick the colour.
            val score = detail.score?.safeToInt() ?: 0
            val color = BookReaderUtil.getScoreColor(score)
            cell.tvWord.text = if (isEnglish) detail.word else detail.chWord
            cell.tvWord.setTextColor(color)
            // With a null textType the cell keeps its default typeface.
            textType?.let { cell.tvWord.addTypefaceWithEvaluationType(it) }
            cell.tvScore.text = score.toString()
            cell.tvScore.setTextColor(color)
        }
    }
}
