/*
 * Draws the recite overlay on a TrackInfoContainer: a touch layer, a text tip bubble and a success
 * Lottie animation. initReciteTips inflates the overlay into the container and caches dp sizes. It
 * also installs a touch listener that finds the recite element under the finger and calls
 * checkTrack on it. showReciteTips and showReciteSuccessLottie set content first, then wait for a
 * layout pass before placing their views relative to the track's show rect. initReciteTips must
 * run before any other method, since container and binding are lateinit.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.bookViewModel
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.bookreader.widget.reader.TrackReciteElementView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.HtmlLabel2Text
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.reader.databinding.PdpReciteTipsBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeLineSeparator
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets

/**
 * Recite track delegate for pdp
 *
 */
class ReciteTrackTipsDelegate : IReciteTrackTips {
    private lateinit var container: TrackInfoContainer
    private lateinit var binding: PdpReciteTipsBinding
    private var viewModel: BookVM? = null
    private var dp3 = 0
    private var dp5 = 0
    private var dp14 = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun initReciteTips(container: TrackInfoContainer) {
        val context = container.context
        viewModel = container.context.bookViewModel
        this.container = container
        dp3 = context.getPxWithDp(R.dimen.nbsdk_dp_3)
        dp5 = context.getPxWithDp(R.dimen.nbsdk_dp_5)
        dp14 = context.getPxWithDp(R.dimen.nbsdk_dp_14)
        binding = PdpReciteTipsBinding.inflate(LayoutInflater.from(context), container, true)
        // The listener captures this, so dragging inside one element calls checkTrack only once.
        // It is cleared on ACTION_UP or when the finger is over no element.
        var currentTouchView: View? = null
        binding.root.setOnTouchListener { _, event ->
            //如果正在添加轨道，则不能点击
            if (container.addTrackJob?.isActive == true) return@setOnTouchListener false
            //设置模式下不能点击录音轨道
            container.reciteState?.run {
                // Only SelectAll and Finish accept touches. A null reciteState skips this check
                // entirely.
                if (this !is ReciteState.SelectAll && this !is ReciteState.Finish) return@setOnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    var result = false
                    // Children are walked in reverse drawing order, so the topmost element wins
                    // where show rects overlap.
                    for (it in container.children.toList().reversed()) {
                        if (it !is TrackReciteElementView) continue
                        val rect = it.elementInfo?.getShowRect()
                        if (rect?.contains(event.x, event.y) == true) {
                            result = true
                            if (currentTouchView != it) {
                                it.checkTrack()
                                currentTouchView = it
                            }
                            break
                        }
                    }
                    if (!result) currentTouchView = null
                }

                MotionEvent.ACTION_UP -> {
                    currentTouchView = null
                }
            }
            // Consuming every accepted event keeps MOVE events arriving for the drag hit-test.
            true
        }

        // The animation is half the page image width, or half of 300dp when no page is loaded. For
        // example, an 800px image gives 400px.
        binding.lottieResult.updateLayoutParams {
            width = (viewModel?.getCurrentBookPage()?.imageShowWidth?.toInt()
                ?: container.context.dp2px(300f).toInt()) / 2
        }
    }


    override fun bringSelectLayerToFront() {
        binding.root.bringToFront()
    }


    override fun showReciteTips(track: TrackInfo) {
        // A track with null text shows no tip at all.
        val text: String = track.track_text ?: return
        // INVISIBLE keeps the bubble measurable. The GONE check in the posted block lets
        // hideReciteTips cancel a show still waiting for layout.
        NBViewKt.invisible(binding.tipContainer)
        val isEn = viewModel?.initRepo?.subject.isEnglish()
        val type = EvaluationUtil.getEvaluationTextTypeBySubject(isEn)
        binding.tvContent.addTypefaceWithEvaluationType(type)
        binding.tvContent.text = HtmlLabel2Text.applyStyles(
            text
                .removeLineSeparator()
                .replaceSquareBrackets()
        )
        // Posting waits for the layout pass, so the bubble's width and height reflect the new
        // text.
        binding.tvContent.post {
            if (binding.tipContainer.visibility == View.GONE) return@post
            binding.root.bringToFront()
            NBViewKt.visible(binding.tipContainer)
            binding.tipContainer.alpha = 0f
            ViewCompat.animate(binding.tipContainer)
                .alpha(1f)
                .setDuration(BaseComponent.animationDuration)
                .setListener(object : SimplePropertyAnimatorListener() {
                    override fun onAnimationEnd(view: View) {
                        super.onAnimationEnd(view)
                        binding.tipContainer.alpha = 1f
                    }
                })
                .start()
            val height = binding.tipContainer.height
            val width = binding.tipContainer.width
            track.getShowRect().let {
                // This centres the bubble over the rect. For example, left 100 and rect width 200
                // with a bubble width of 120 gives 100 + 100 - 60 = 140.
                var translateX = it.left + it.width() / 2 - width / 2
                var translateY = it.top - height - dp3
                // If the bubble would sit less than 10px from the top, it goes dp3 below the rect
                // instead. setPosition(2) is used, and the larger dp14 padding moves to the top.
                if (translateY < 10) {
                    translateY = (it.bottom + dp3)
                    binding.tipContainer.setPosition(2)
                    binding.tvContent.setPadding(
                        binding.tvContent.paddingLeft,
                        dp14,
                        binding.tvContent.paddingRight,
                        dp5
                    )
                } else {
                    binding.tipContainer.setPosition(1)
                    binding.tvContent.setPadding(
                        binding.tvContent.paddingLeft,
                        dp5,
                        binding.tvContent.paddingRight,
                        dp14
                    )
                }
                // The bubble is clamped 10px inside either container edge. setPositionPer receives
                // 0.3 on the left clamp and 0.7 on the right.
                if (translateX < 10) {
                    translateX = 10f
                    binding.tipContainer.setPositionPer(.3f)
                } else if (translateX + width > container.width) {
                    translateX = container.width - width - 10f
                    binding.tipContainer.setPositionPer(.7f)
                }
                binding.tipContainer.translationX = translateX
                binding.tipContainer.translationY = translateY
            }
        }
    }

    /**
     * Translation is reset so the next showReciteTips computes from zero. GONE also aborts any
     * show still waiting in post.
     */
    override fun hideReciteTips() {
        NBViewKt.gone(binding.tipContainer)
        binding.tipContainer.translationX = 0f
        binding.tipContainer.translationY = 0f
    }

    override fun showReciteSuccessLottie(track: TrackInfo) {
        // When animations are disabled in config, the Lottie view is hidden instead of played.
        if (!PdpSDKManager.config.isEnableAnimation) {
            hideReciteSuccessLottie()
            return
        }
        // The view stays INVISIBLE until it is measured, so it never flashes at a stale spot.
        NBViewKt.invisible(binding.lottieResult)
        binding.lottieResult.post {
            val showRect = track.getShowRect()
            // This centres the animation on the track rect. For example, a rect centred at x=300
            // with a 200px-wide view gives translationX 200.
            binding.lottieResult.translationX = showRect.centerX() - binding.lottieResult.width / 2
            binding.lottieResult.translationY = showRect.centerY() - binding.lottieResult.height / 2
            NBViewKt.visible(binding.lottieResult)
            binding.lottieResult.playAnimation()
        }
    }

    override fun hideReciteSuccessLottie() {
        NBViewKt.gone(binding.lottieResult)
    }
}
