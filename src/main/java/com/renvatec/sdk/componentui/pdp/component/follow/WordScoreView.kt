package com.renvatec.sdk.componentui.pdp.component.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.componentui.databinding.PdpWordScoreTextViewBinding
import com.renvatec.sdk.nb_tools.safeToInt
import com.valletix.sdk.evaluate.data.Detail

/**
 * 逐词得分：每个词一格，词和它的分数按分数着色
 */
class WordScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * textType 1 (英文) or an English book shows the word, otherwise the Chinese word.
     */
    fun setWorld(details: List<Detail>, isEnglish: Boolean, textType: Int?) {
        removeAllViews()
        details.forEach { detail ->
            val cell = PdpWordScoreTextViewBinding.inflate(LayoutInflater.from(context), this, true)
            val score = detail.score?.safeToInt() ?: 0
            val color = BookReaderUtil.getScoreColor(score)
            cell.tvWord.text = if (isEnglish || textType == 1) detail.word else detail.chWord
            cell.tvWord.setTextColor(color)
            cell.tvScore.text = score.toString()
            cell.tvScore.setTextColor(color)
        }
    }
}
