/*
 * Centered white text on a tag background that shows a score rounded to a whole number.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.renvatec.sdk.sdk_rj.R
import kotlin.math.roundToInt

/**
 * 音轨右上角的评测得分标签
 */
class EvaluationScoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.pdp_main_white))
        setBackgroundResource(R.drawable.pdp_track_tag)
    }

    fun setScore(score: Float) {
        // roundToInt rounds ties upward, so 84.5 shows 85 and 84.4 shows 84; NaN throws
        // IllegalArgumentException.
        text = score.roundToInt().toString()
    }
}
