/*
 * Lays out an image above a single line of text in a vertical LinearLayout, both created in code
 * from the nb_* styled attributes during construction. Click handling is delegated to
 * PdpViewClickDelegate, which receives this view right after the children exist. Setting the
 * pdp_view_enable_tag tag to false grays the image, and the setters change text, image and text
 * color later.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.delegate.IPdpViewClick
import com.renvatec.sdk.widgets.delegate.PdpViewClickDelegate

class TextImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
), IPdpViewClick by PdpViewClickDelegate() {

    private lateinit var textView: TextView
    private var imageView: ImageView? = null

    init {
        // initView must follow init and come before any setOnViewClickListener call, since the
        // delegate's view is lateinit.
        init(context, attrs)
        initView(this)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton)
        val text = array.getString(R.styleable.TextImageButton_nb_text)
        // getDimension yields pixels, matching COMPLEX_UNIT_PX below, so the 10 fallback is 10
        // pixels.
        val textSize = array.getDimension(R.styleable.TextImageButton_nb_textSize, 10F)
        val textColor =
            array.getColor(R.styleable.TextImageButton_nb_textColor, Color.parseColor("#424242"))
        // A value of 0 means no icon: the ImageView is still added but left empty.
        val icon = array.getResourceId(R.styleable.TextImageButton_nb_image, 0)

        // A value of 0 keeps the image at wrap_content; any other value makes it a square of that
        // many pixels, truncated to Int.
        val ivSize = array.getDimension(R.styleable.TextImageButton_nb_image_size, 0F)

        // Pixel gap under the image, applied as its bottom margin; it defaults to none.
        val ivTextInterval = array.getDimension(R.styleable.TextImageButton_nb_image_text_interval, 0F)

        textView = TextView(context).apply {
            this.id = generateViewId()
            this.text = text
            this.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
            this.setTextColor(textColor)
            this.gravity = Gravity.CENTER
            this.maxLines = 1

            // 去除上下边距
            this.includeFontPadding = false
        }

        imageView = ImageView(context).apply {
            this.id = generateViewId()
            if (icon != 0) {
                this.setImageResource(icon)
            }
        }

        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            if (ivSize != 0F) {
                width = ivSize.toInt()
                height = ivSize.toInt()
            }
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = imageView!!.id
            verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            bottomMargin = ivTextInterval.toInt()
        }

        // Children are added image first, so the vertical orientation places the image above the
        // text.
        addView(imageView, layoutParams)


        val textLayoutParam = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = imageView!!.id
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        addView(textView, textLayoutParam)

        // The array is recycled only after every attribute has been read, and it must not be used
        // afterwards.
        array.recycle()
    }

    /**
     * super runs first so the tag can still be read back; only the enable key changes the image.
     */
    override fun setTag(key: Int, tag: Any?) {
        super.setTag(key, tag)
        when (key) {
            R.id.pdp_view_enable_tag -> {
                // Disabled state shows the image in grayscale
                if (tag == false) {
                    val matrix = ColorMatrix()
                    // Saturation 0 removes all color, leaving only luminance.
                    matrix.setSaturation(0f)
                    val filter = ColorMatrixColorFilter(matrix)

                    imageView?.colorFilter = filter
                } else {
                    // Reached for true, null or any non-Boolean tag.
                    imageView?.clearColorFilter()
                }
            }
        }
    }

    /**
     * textView is assigned during construction, so these setters act on the built children.
     */
    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setImageResource(@DrawableRes resId: Int) {
        imageView?.setImageResource(resId)
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }
}
