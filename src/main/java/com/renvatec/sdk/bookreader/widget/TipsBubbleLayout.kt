/*
 * A FrameLayout that paints its own translucent bubble behind its children. The rounded body
 * leaves arrow-height room on one side, and a triangle filling that room is placed by position and
 * positionPer.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 提示气泡: 圆角底加一个指向音轨的箭头
 * position 1 = 箭头在下 (气泡在音轨上方), 2 = 箭头在上; positionPer = 箭头在宽度上的位置 (0..1)
 */
class TipsBubbleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var position = 1

    private var positionPer = .5f

    /**
     * Arrow size is 8dp in pixels, and it is also the corner radius; at density 2 it is 16px.
     */
    private val arrow = resources.displayMetrics.density * 8

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xCC333333.toInt() }

    private val path = Path()

    init {
        // A ViewGroup skips onDraw by default; this line turns drawing on.
        setWillNotDraw(false)
    }

    fun setPosition(position: Int) {
        this.position = position
        invalidate()
    }

    fun setPositionPer(positionPer: Float) {
        this.positionPer = positionPer
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val top = if (position == 2) arrow else 0f
        // Any position other than 2 puts the arrow at the bottom.
        val bottom = if (position == 2) height.toFloat() else height - arrow
        canvas.drawRoundRect(RectF(0f, top, width.toFloat(), bottom), arrow, arrow, paint)
        // positionPer 0.25 on a 200px view puts the tip at x=50, with the base running from
        // 50-arrow to 50+arrow.
        val x = width * positionPer
        path.reset()
        if (position == 2) {
            path.moveTo(x - arrow, arrow); path.lineTo(x, 0f); path.lineTo(x + arrow, arrow)
        } else {
            path.moveTo(x - arrow, height - arrow); path.lineTo(x, height.toFloat()); path.lineTo(x + arrow, height - arrow)
        }
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
