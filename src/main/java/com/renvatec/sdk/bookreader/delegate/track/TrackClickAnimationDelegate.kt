package com.renvatec.sdk.bookreader.delegate.track

import android.content.Context
import android.graphics.RectF
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding

/**
 * 轨迹播放与停止时的缩放动画实现
 */
class TrackClickAnimationDelegate : ITrackClickScale {

    private var elementView: TrackElementView? = null //将要播放的轨迹

    override var currentScaleValue = 0f

    /**
     * Translation offsets start at zero until calculated.
     */
    private var needTranslationX = 0f
    private var needTranslationY = 0f
    /**
     * Both are lateinit; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingDelegate: Lazy<PdpTrackViewBinding>
    private lateinit var contextDelegate: Lazy<Context>

    init {
        JniLib1737531201.cV(this, 418)
    }

    override fun initTrackClickScaleDelegate(view:TrackElementView) {
        JniLib1737531201.cV(this, view, 416)
    }


    private fun calculateMaxScaleValue() {
        JniLib1737531201.cV(this, 419)
    }

    override fun getAfterScaleRect() :RectF {
        // A null or non-RectF result makes this cast throw.
        return JniLib1737531201.cL(this, 414) as RectF
    }

    override fun showTrackAndScaleAnimation() {
        JniLib1737531201.cV(this, 417)
    }

    override fun hideTrack() {
        JniLib1737531201.cV(this, 415)
    }


    /**
     * 播放点击缩放特效
     * @param show 显示或隐藏
     * @param duration 动画时间
     */
    private fun startClickAnimation(show: Boolean, duration: Long = BaseComponent.animationDuration) {
        // The default duration matches the one the score tags use.
        JniLib1737531201.cV(this, show, duration, 423)
    }

    private fun startPlayIconTransitionAnim(show: Boolean, duration: Long, toScale: Float) {
        JniLib1737531201.cV(this, show, duration, toScale, 424)
    }

    private fun removeFromParent() {
        JniLib1737531201.cV(this, 422)
    }

    private fun getBinding(): PdpTrackViewBinding {
        // A null or non-binding result makes this cast throw.
        return JniLib1737531201.cL(this, 420) as PdpTrackViewBinding
    }

    private fun getContext(): Context {
        // A null or non-Context result makes this cast throw.
        return JniLib1737531201.cL(this, 421) as Context
    }
}
