/*
 * Shows a track element that, when selected, shrinks and flies to a point near the bottom centre
 * of the screen, then hides itself. The animation starts by scaling up and fading in, then chains
 * into translateAnimator, which moves the view and restores its translation when it ends.
 * initObserver collects three view-model flows in the view tree's lifecycle scope. The two click
 * flows animate the matching track and hide every other one. The recite flow toggles isEnabled,
 * which decides whether onElementClick forwards the track to a TrackInfoContainer parent.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.nb_tools.NBViewKt.getViewRectF
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getScreenSize
import com.renvatec.sdk.reader.databinding.PdpFollowTrackViewBinding
import kotlinx.coroutines.launch

internal class TrackFollowElementView(context: Context) : BaseElementView<TrackInfo>(context) {
    val binding = PdpFollowTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts 20% enlarged at 70% opacity and animates back to normal size and opacity. The
     * fly-away move is started only from the end listener, so it never overlaps this entry
     * animation.
     */
    private fun showFollowReadTrackBitmapView(info: TrackInfo) {
        alpha = 0.7F
        scaleX = 1.2F
        scaleY = 1.2F
        binding.viewTrack.visible()
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())
        ViewCompat.animate(this).scaleX(1.0F).scaleY(1.0F)
            .alpha(1.0F).setDuration(BaseComponent.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // 移动到音轨组件位置
                    translateAnimator()
                }
            })
            .start()
    }

    /**
     * 缩小并移动到屏幕底部中间位置
     */
    fun translateAnimator() {
        val (screenWidth, screenHeight) = context.getScreenSize(resources.configuration)
        val viewRectF = getViewRectF()
        // The starting translation is saved so the end listener can undo the move. Scale and alpha
        // stay at 0 after hiding, so any later show must reset them, as
        // showFollowReadTrackBitmapView does.
        val startTranslationX = translationX
        val startTranslationY = translationY
        // The offsets are added to the current translation, moving the rect's centre to the
        // target. Example: screen 1080x1920, rect left 100, width 200, bottom 800, height 200, and
        // dp2px(100) = 300. Then targetX = tx + 340, and targetY = ty + 1920 - 300 - 800 + 100 =
        // ty + 920. The centre at y 700 moves to 1620, which is 100dp above the bottom.
        val targetX = translationX + screenWidth / 2.0F - viewRectF.left - viewRectF.width() / 2.0F
        val targetY = translationY + screenHeight - context.dp2px(100.0F) -
                viewRectF.bottom + viewRectF.height() / 2.0F
        ViewCompat.animate(this).scaleX(0.0F).scaleY(0.0F).alpha(0.0F)
            .translationX(targetX).translationY(targetY)
            .setDuration(BaseComponent.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // 动画结束后隐藏并恢复初始位置
                    gone()
                    translationX = startTranslationX
                    translationY = startTranslationY
                }
            })
            .start()
    }

    /**
     * isEnabled starts false, so onElementClick ignores clicks until followReciteEnableFlow emits
     * true.
     */
    init {
        clipChildren = false
        isEnabled = false
    }

    /**
     * 传入点词数据
     */
    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
    }

    /**
     * 修改debugView区域
     */
    override fun modifiedLocationRect(rectF: RectF): RectF {
        if (rectF.isEmpty) {
            // Operator set(left, top, right, bottom): an empty rect is collapsed to all zeros.
            rectF[0F, 0F, 0F] = 0F
        } else {
            val halfWidth = rectF.width() / 2
            // 这边需要扩大轨道宽度
            rectF.left += if (halfWidth < context.dp2px(10F).toFloat()) {
                -context.dp2px(10F).toFloat()
            } else {
                -halfWidth
            }
        }
        return rectF
    }

    override fun initObserver() {
        // With no lifecycle owner in the view tree, no observer is started. Otherwise the
        // collectors end with that owner's lifecycle scope.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        scope.launch {
            viewModel.followTrackClickFlow.collect { info ->
                if (info == elementInfo) {
                    // 移动到音轨组件位置
                    translateAnimator()
                } else {
                    // Any running animation is cancelled before hiding, so its end listener cannot
                    // bring the view back.
                    animate().cancel()
                    gone()
                }
            }
        }
        scope.launch {
            viewModel.scoreTrackClickFlow.collect { info ->
                // 只处理拆分过的长句音轨
                if (info != null && info.hasLongSentenceSplit()) {
                    if (info == elementInfo) {
                        // 移动到音轨组件位置
                        translateAnimator()
                    } else {
                        animate().cancel()
                        gone()
                    }
                }
            }
        }
        scope.launch {
            viewModel.followReciteEnableFlow.collect { enabled ->
                isEnabled = enabled
            }
        }
    }

    /**
     * 展示/隐藏 音轨阴影背景
     */
    fun showTrackShadow(show: Boolean) {
        if (show) {
            binding.trackShadow.visible()
        }else{
            binding.trackShadow.gone()
        }
    }

    override fun onElementClick() {
        // 跟读: 点中的音轨交给它所在的容器 (跟读模式下由跟读组件评测)
        if (isEnabled) elementInfo?.let { (parent as? TrackInfoContainer)?.onElementClick(it) }
    }


}
