/*
 * Text view that draws its own GradientDrawable as its background and lets callers change the
 * fill, stroke, corners, typeface and text size. XML attributes set the first fill and radius.
 * Width and colour are stored so that each stroke setter can reapply setStroke with the other
 * value.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.renvatec.sdk.sdk_rj.R

/**
 * 以圆角形状 (填充色, 描边) 为背景的文字
 */
class FlatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val shape = GradientDrawable()

    private var strokeWidth = 0

    @ColorInt
    private var strokeColor = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.FlatTextView)
        shape.setColor(array.getColor(R.styleable.FlatTextView_flat_fillColor, 0))
        shape.cornerRadius = array.getDimension(R.styleable.FlatTextView_flat_cornerRadius, 0f)
        array.recycle()
        background = shape
    }

    fun setShapeFillColor(@ColorInt color: Int) {
        shape.setColor(color)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = color
        shape.setStroke(strokeWidth, color)
    }

    /** 四角同为 rx × ry (px) 的圆角 */
    fun setCornerRound(rx: Int, ry: Int) {
        // Even indexes of cornerRadii are x radii and odd ones are y radii; e.g. rx 8 and ry 4
        // give 8,4 at each of the four corners.
        shape.cornerRadii = FloatArray(8) { if (it % 2 == 0) rx.toFloat() else ry.toFloat() }
    }

    /**
     * 描边宽 (px), 填充色, 左上/右上/右下/左下圆角 (dp), 字形, 字号 (dp)
     */
    fun setTxtBgDrawableAttr(strokeWidth: Int, @ColorInt bgColor: Int, conerRadius: IntArray, topTypeFace: Int, txtSizeDp: Int) {
        this.strokeWidth = strokeWidth
        shape.setStroke(strokeWidth, strokeColor)
        shape.setColor(bgColor)
        val density = resources.displayMetrics.density
        // Index it/2 maps entries 0,1 to corner 0 and entries 6,7 to corner 3, so conerRadius
        // needs at least four values; e.g. 4 dp at density 2.5 becomes 10 px.
        shape.cornerRadii = FloatArray(8) { conerRadius[it / 2] * density }
        setTypeface(typeface, topTypeFace)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSizeDp.toFloat())
    }

    fun setTopMarnigin(left: Int, top: Int, right: Int, bottom: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(left, top, right, bottom)
            // Reassigning layoutParams requests a new layout so the margins take effect; views
            // without margin params are left unchanged.
            layoutParams = it
        }
    }
}
