package com.renvatec.sdk.widgets.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * 分段拖动条: 进度为段号 (0..max), 各段下方写段名; 松手后回调 [OnProgressChangedListener.getProgressOnFinally]
 */
class BubbleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSeekBar(context, attrs) {

    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)

        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float)

        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }

    fun interface CustomSectionTextArray {
        fun onCustomize(sectionCount: Int, array: SparseArray<String>): SparseArray<String>
    }

    inner class BubbleConfigBuilder {
        private var max = this@BubbleSeekBar.max.toFloat()
        private var sectionCount = this@BubbleSeekBar.sectionCount

        fun max(max: Float) = apply { this.max = max }

        fun sectionCount(sectionCount: Int) = apply { this.sectionCount = sectionCount }

        fun build() {
            this@BubbleSeekBar.sectionCount = sectionCount
            this@BubbleSeekBar.max = max.toInt()
            invalidate()
        }
    }

    var onProgressChangedListener: OnProgressChangedListener? = null

    val configBuilder: BubbleConfigBuilder
        get() = BubbleConfigBuilder()

    private var sectionCount = 1

    private var sectionTexts = SparseArray<String>()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF666666")
        textAlign = Paint.Align.CENTER
        textSize = 10 * resources.displayMetrics.scaledDensity
    }

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                onProgressChangedListener?.onProgressChanged(this@BubbleSeekBar, progress, progress.toFloat(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onProgressChangedListener?.getProgressOnActionUp(this@BubbleSeekBar, progress, progress.toFloat())
                onProgressChangedListener?.getProgressOnFinally(this@BubbleSeekBar, progress, progress.toFloat(), true)
            }
        })
    }

    fun setCustomSectionTextArray(customSectionTextArray: CustomSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, SparseArray())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val usable = width - paddingLeft - paddingRight
        for (i in 0..sectionCount) {
            val text = sectionTexts.get(i) ?: continue
            canvas.drawText(text, paddingLeft + usable * i / sectionCount.toFloat(), height - textPaint.descent(), textPaint)
        }
    }
}
