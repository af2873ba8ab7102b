package com.renvatec.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.renvatec.sdk.sdk_rj.R

/**
 * 最大宽度为屏幕宽度的 nb_textview_max_width_percent (0..1) 的文字
 */
class MaxWidthPercentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val maxWidthPercent: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthPercentTextView)
        maxWidthPercent = array.getFloat(R.styleable.MaxWidthPercentTextView_nb_textview_max_width_percent, 1f)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = (resources.displayMetrics.widthPixels * maxWidthPercent).toInt()
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED || width > maxWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
