package com.renvatec.sdk.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * 随音频进度渐变着色的文字: 已读部分为高亮色, 其余为文字本色
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var progressColor: Int = 0xFF2FA8E0.toInt()

    private var progress = 0f

    private var animator: ValueAnimator? = null

    private var usableSpace = 0

    /**
     * 从 currentPosition 开始, 在余下的 duration 内把文字着色到末尾
     */
    fun startAnimator(currentPosition: Long, duration: Long) {
        stopAnimator()
        setInitProgress(currentPosition, duration)
        animator = ValueAnimator.ofFloat(progress, 1f).apply {
            this.duration = (duration - currentPosition).coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener { updateProgress(it.animatedValue as Float) }
            start()
        }
    }

    fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    fun setInitProgress(currentPosition: Long, duration: Long) {
        updateProgress(if (duration > 0) (currentPosition.toFloat() / duration).coerceIn(0f, 1f) else 0f)
    }

    /**
     * 文字高过可用的空间时, 只显示可用高度, 随进度滚动
     */
    fun supportScrolling(usableSpace: Int) {
        this.usableSpace = usableSpace
        if (usableSpace > 0 && measuredHeight > usableSpace) {
            layoutParams = layoutParams?.apply { height = usableSpace }
        }
    }

    private fun updateProgress(value: Float) {
        progress = value
        if (usableSpace > 0 && layout != null && layout.height > usableSpace) {
            scrollTo(0, ((layout.height - usableSpace) * progress).toInt())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val x = width * progress
        paint.shader = if (progress <= 0f) null else LinearGradient(
            x - 1, 0f, x, 0f, progressColor, currentTextColor, Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }
}
