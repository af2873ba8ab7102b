/*
 * Builds show and hide animations on ViewPropertyAnimator, plus two ObjectAnimator effects. Every
 * show goes through showFrom, which snaps the view to visible, transparent and offset; animateTo
 * then runs it back to full opacity at rest. Every hide runs animateTo to alpha 0, whose end
 * listener sets GONE and then calls end. Offsets come from distance: the view's own height or
 * width, or the screen's when the view is not measured yet.
 */
package com.renvatec.sdk.nb_tools.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.view.ViewCompat

/**
 * 视图的显示/隐藏动画。hide* 结束时隐藏视图(GONE)并调用 end; 每个动画也可写作 view.xxx(duration)。
 */
object AnimationHelper {

    private fun View.animateTo(
        duration: Long, alpha: Float, translationX: Float, translationY: Float, end: (() -> Unit)?
    ) {
        // Clearing the listener before cancel keeps an interrupted animation's end callback from
        // firing. An interrupted hide therefore neither sets GONE nor calls its end.
        ViewCompat.animate(this).setListener(null).cancel()
        ViewCompat.animate(this)
            .alpha(alpha)
            .translationX(translationX)
            .translationY(translationY)
            .setDuration(duration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // Only an animation ending at alpha 0 hides the view. end runs after
                    // visibility is set, so it already sees GONE.
                    if (alpha == 0f) view.visibility = View.GONE
                    end?.invoke()
                }
            })
            .start()
    }

    private fun View.showFrom(duration: Long, fromX: Float, fromY: Float, end: (() -> Unit)?) {
        // Start values are set before animating, so a show starts from the same point even when a
        // hide was midway.
        visibility = View.VISIBLE
        alpha = 0f
        translationX = fromX
        translationY = fromY
        animateTo(duration, 1f, 0f, 0f, end)
    }

    /**
     * Width and height are 0 before layout, so the screen size stands in. On a 1920-pixel-high
     * screen, an unmeasured view slides 1920 pixels.
     */
    private fun View.distance(vertical: Boolean): Float =
        (if (vertical) height else width).takeIf { it > 0 }?.toFloat()
            ?: resources.displayMetrics.run { if (vertical) heightPixels else widthPixels }.toFloat()

    @JvmName("showAlphaAnimateOf")
    fun View.showAlphaAnimate(duration: Long, end: (() -> Unit)? = null) = showFrom(duration, 0f, 0f, end)

    fun showAlphaAnimate(view: View, duration: Long, end: (() -> Unit)? = null) = view.showAlphaAnimate(duration, end)

    /**
     * Keeps the current translation, so only opacity changes.
     */
    @JvmName("hideAlphaAnimateOf")
    fun View.hideAlphaAnimate(duration: Long, end: (() -> Unit)? = null) =
        animateTo(duration, 0f, translationX, translationY, end)

    fun hideAlphaAnimate(view: View, duration: Long, end: (() -> Unit)? = null) = view.hideAlphaAnimate(duration, end)

    /** 只改透明度, 不改可见性 */
    fun alphaIn(view: View, duration: Long) {
        view.alpha = 0f
        ViewCompat.animate(view).alpha(1f).setDuration(duration).setListener(null).start()
    }

    @JvmName("showAlphaTranslateFromBottomAnimateOf")
    fun View.showAlphaTranslateFromBottomAnimate(duration: Long, end: (() -> Unit)? = null) =
        showFrom(duration, 0f, distance(true), end)

    fun showAlphaTranslateFromBottomAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.showAlphaTranslateFromBottomAnimate(duration, end)

    @JvmName("hideAlphaTranslateToBottomAnimateOf")
    fun View.hideAlphaTranslateToBottomAnimate(duration: Long, end: (() -> Unit)? = null) =
        animateTo(duration, 0f, 0f, distance(true), end)

    fun hideAlphaTranslateToBottomAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.hideAlphaTranslateToBottomAnimate(duration, end)

    /**
     * A negative Y offset starts the view above its rest position.
     */
    fun showAlphaTranslateFromTopAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.showFrom(duration, 0f, -view.distance(true), end)

    fun hideAlphaTranslateToTopAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.animateTo(duration, 0f, 0f, -view.distance(true), end)

    fun showAlphaTranslateFromLeftAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.showFrom(duration, -view.distance(false), 0f, end)

    @JvmName("hideAlphaTranslateToLeftAnimateOf")
    fun View.hideAlphaTranslateToLeftAnimate(duration: Long, end: (() -> Unit)? = null) =
        animateTo(duration, 0f, -distance(false), 0f, end)

    fun hideAlphaTranslateToLeftAnimate(view: View, duration: Long, end: (() -> Unit)? = null) =
        view.hideAlphaTranslateToLeftAnimate(duration, end)

    /** 从顶部滑入 */
    fun View.slideInFromTop(duration: Long) = showAlphaTranslateFromTopAnimate(this, duration)

    /** 向顶部滑出, 结束后调用 end */
    fun View.slideOutToTop(duration: Long, end: (() -> Unit)? = null) = hideAlphaTranslateToTopAnimate(this, duration, end)

    /** 闪烁三次 */
    fun showRepeatAlpha(view: View, duration: Long) {
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 0f).apply {
            this.duration = duration
            // repeatCount 2 gives three runs of 0 to 1 to 0, each lasting duration, before the
            // view is hidden.
            repeatCount = 2
            doOnEnd { view.visibility = View.GONE }
            start()
        }
    }

    /** 左右抖动, 幅度 amplitude(像素) */
    fun shake(view: View, duration: Long, amplitude: Float, end: (() -> Unit)? = null) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, amplitude, -amplitude, amplitude, -amplitude, 0f).apply {
            this.duration = duration
            // repeatCount stays at its default 0, so the swing plays once; RESTART matters only
            // when there are repeats.
            repeatMode = ValueAnimator.RESTART
            doOnEnd { end?.invoke() }
            start()
        }
    }
}
