/*
 * Plays a click ripple of six concentric stroked circles centred on the last point passed to
 * startRippleAnim. Each circle owns a ValueAnimator counting from 0 to 255 over 900 ms, started
 * 100 ms after the previous circle's. Every tick updates that circle's alpha and radius and
 * invalidates the view, and onDraw paints all circles from their current state.
 */
package com.renvatec.sdk.bookreader.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.renvatec.sdk.nb_tools.tabletDp
import com.renvatec.sdk.nb_tools.tabletDp2pxF
import com.renvatec.sdk.sdk_rj.R

class RippleView : View {
    companion object {
        private const val DELAY = 100L
    }

    private var mRippleAnim: AnimatorSet? = null
    private val mRipples = mutableListOf<Circle>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var clickX = 0f
    private var clickY = 0f

    private val ripperPaint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 4.tabletDp2pxF(context = context)
            color = context.getColor(R.color.pdp_word_click)
        }
    }

    private val circleWidth by lazy {
        8.26.tabletDp(context = context)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInCircle(canvas)
    }

    private fun drawInCircle(canvas: Canvas) {
        mRipples.forEach {
            ripperPaint.alpha = it.alpha
            // The circle's width is used as its radius.
            canvas.drawCircle(clickX, clickY, it.width.toFloat(), ripperPaint)
        }
    }

    fun startRippleAnim(x: Float, y: Float) {
        clickX = x
        clickY = y
        // Cancelling the running set stops a ripple still in progress before the reused animators
        // restart.
        if (mRippleAnim != null) {
            mRippleAnim!!.cancel()
        }

        // Circles are created only on the first call and reused afterwards.
        if (mRipples.isEmpty()) {
            for (i in 0 until 6) {
                val circle = Circle(circleWidth)
                mRipples.add(circle)
            }
        }

        val animators =
            mRipples.mapIndexed { index, circle ->
                val animator = circle.startAnim(index * DELAY)
                // Animators are reused, so old listeners are removed to keep them from stacking up
                // on every call.
                animator.removeAllUpdateListeners()
                animator.addUpdateListener {
                    val value = it.animatedValue as Int
                    circle.update(value)
                    invalidate()
                }
                animator
            }

        mRippleAnim = AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }


    private class Circle(private val maxWidth: Int) {

        var alpha = 0
        var width = 0

        private var animator: ValueAnimator? = null

        fun update(value: Int) {
            alpha = 255 - value
            // Radius grows as opacity falls; for example, maxWidth 40 at value 128 gives width 20
            // and alpha 127.
            width = (maxWidth * value / 255f).toInt()
        }

        fun startAnim(delay: Long): ValueAnimator {
            // The animator is built once, so its start delay comes from the first call; each
            // circle's index never changes, so that delay matches later calls.
            if (animator == null) {
                animator = ValueAnimator.ofInt(0, 255).apply {
                    interpolator = LinearInterpolator()
                    duration = 900
                    startDelay = delay
                }
            }

            return animator!!
        }
    }
}
