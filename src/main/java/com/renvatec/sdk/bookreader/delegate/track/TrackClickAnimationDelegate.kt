/*
 * Animates a track element view when it is played or stopped. Showing scales the view up, capped
 * at TrackElementView.MAX_SCALE and by the parent's size, and shifts it so the enlarged view stays
 * inside the parent. Meanwhile the play icon is scaled inversely to keep its size. Hiding animates
 * back to scale 1 and the base position. getAfterScaleRect reports the enlarged, shifted bounds
 * from the same stored values. initTrackClickScaleDelegate must run first, because the lazy
 * binding reads elementView.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.content.Context
import android.graphics.RectF
import android.view.View
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding

/**
 * 轨迹播放与停止时的缩放动画实现
 */
class TrackClickAnimationDelegate : ITrackClickScale {

    internal var elementView: TrackElementView? = null //将要播放的轨迹

    override var currentScaleValue = 0f

    /**
     * Extra shift added to the element's own left and top while it is shown. It is set only by
     * calculateMaxScaleValue.
     */
    private var needTranslationX = 0f
    private var needTranslationY = 0f
    private lateinit var bindingDelegate: Lazy<PdpTrackViewBinding>
    private lateinit var contextDelegate: Lazy<Context>

    init {
        bindingDelegate = lazy(TrackBindingInitializer(this))
        contextDelegate = lazy(TrackContextInitializer(this))
    }

    override fun initTrackClickScaleDelegate(view:TrackElementView) {
        elementView = view
    }


    private fun calculateMaxScaleValue() {
        // 放大后不超出页面: 最大 MAX_SCALE, 并算出保持在容器内所需的平移
        val view = elementView ?: return
        val rect = view.getElementShowRect()
        val parentWidth = (view.parent as? View)?.width?.toFloat() ?: 0f
        val parentHeight = (view.parent as? View)?.height?.toFloat() ?: 0f
        currentScaleValue = TrackElementView.MAX_SCALE
        // Example: a parent 1000 wide and a rect 400 wide give 2.5, so the scale never exceeds 2.5
        // even if MAX_SCALE is larger.
        if (parentWidth > 0f && rect.width() > 0f) currentScaleValue = minOf(currentScaleValue, parentWidth / rect.width())
        if (parentHeight > 0f && rect.height() > 0f) currentScaleValue = minOf(currentScaleValue, parentHeight / rect.height())
        // Half the added size, since scaling about the view's centre grows it equally on both
        // sides.
        val grownW = rect.width() * (currentScaleValue - 1) / 2
        val grownH = rect.height() * (currentScaleValue - 1) / 2
        needTranslationX = when {
            // Example: left 10, width 100, scale 1.5 gives grownW 25. Since 10 - 25 < 0, the view
            // shifts right by 15. When both sides overflow, the left side wins.
            rect.left - grownW < 0 -> grownW - rect.left
            parentWidth > 0f && rect.right + grownW > parentWidth -> parentWidth - rect.right - grownW
            else -> 0f
        }
        needTranslationY = when {
            rect.top - grownH < 0 -> grownH - rect.top
            parentHeight > 0f && rect.bottom + grownH > parentHeight -> parentHeight - rect.bottom - grownH
            else -> 0f
        }
    }

    override fun getAfterScaleRect() :RectF {
        val rect = elementView?.getElementShowRect() ?: return RectF()
        // Scales below 1, including the initial 0 before any show, count as 1, so the rect is
        // never shrunk.
        val scale = maxOf(currentScaleValue, 1f)
        val dw = rect.width() * (scale - 1) / 2
        val dh = rect.height() * (scale - 1) / 2
        return RectF(rect.left - dw, rect.top - dh, rect.right + dw, rect.bottom + dh).apply { offset(needTranslationX, needTranslationY) }
    }

    override fun showTrackAndScaleAnimation() {
        calculateMaxScaleValue()
        startClickAnimation(true)
    }

    override fun hideTrack() {
        startClickAnimation(false)
    }


    /**
     * 播放点击缩放特效
     * @param show 显示或隐藏
     * @param duration 动画时间
     */
    private fun startClickAnimation(show: Boolean, duration: Long = BaseComponent.animationDuration) {
        val view = elementView ?: return
        view.visibility = View.VISIBLE
        val toScale = if (show) currentScaleValue else 1f
        // Translation is absolute: the show-rect origin is the base position, and the extra shift
        // is added only when showing.
        androidx.core.view.ViewCompat.animate(view).scaleX(toScale).scaleY(toScale)
            .translationX(view.getElementShowRect().left + if (show) needTranslationX else 0f)
            .translationY(view.getElementShowRect().top + if (show) needTranslationY else 0f)
            .setDuration(duration).setListener(TrackClickAnimationListener(show, this)).start()
        startPlayIconTransitionAnim(show, duration, toScale)
    }

    private fun startPlayIconTransitionAnim(show: Boolean, duration: Long, toScale: Float) {
        // 播放图标保持原大小
        val icon = getBinding().ivTrackPlayAnim
        icon.visibility = if (show) View.VISIBLE else View.GONE
        // The inverse scale cancels the parent's scale: a view at 2 gives the icon 0.5.
        icon.animate().scaleX(1 / toScale).scaleY(1 / toScale).setDuration(duration).start()
    }

    private fun removeFromParent() {
        (elementView?.parent as? android.view.ViewGroup)?.removeView(elementView)
    }

    private fun getBinding(): PdpTrackViewBinding {
        return bindingDelegate.value
    }

    private fun getContext(): Context {
        return contextDelegate.value
    }
}
