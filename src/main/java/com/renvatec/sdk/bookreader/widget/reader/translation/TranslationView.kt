/*
 * A ConstraintLayout overlay that shows translation text in a GradientTextView plus an operator
 * bar for long-sentence splitting, and keeps the text animation in step with the reader activity's
 * player. It listens to the player only while attached, and play-state or speed changes restart or
 * stop the animation. startAnimator offsets the animation by the first evaluated sentence's audio
 * start and scales all times by the playback speed. The measuring helpers return 0 for hidden
 * parts, which TranslationTemplate relies on when sizing and positioning.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.isTablet
import com.renvatec.sdk.nb_tools.manualWrapMeasure
import com.renvatec.sdk.nb_tools.NBViewKt.safePost
import com.renvatec.sdk.nb_tools.NBViewKt.withClick
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.MergeTranslationViewBinding
import com.renvatec.sdk.widgets.GradientTextView

class TranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), PlayerListener {

    val gradientTextView: GradientTextView
    private val binding: MergeTranslationViewBinding =
        MergeTranslationViewBinding.inflate(LayoutInflater.from(context),this)
    /**
     * Null when the view is not hosted by BookReaderActivity; every player and view-model access
     * then falls back to a default or does nothing.
     */
    private val activity: BookReaderActivity? = context as? BookReaderActivity
    var callback: (() -> Unit)? = null
    private var trackInfo: TrackInfo? = null

    init {
        gradientTextView = binding.gradientTextView
        initListener()
        // Posted so the first animation starts after construction, using the player's state at the
        // moment it runs.
        safePost {
            val isPlaying = activity?.player?.isPlaying == true
            startAnimator(isPlaying)
        }
    }

    fun restoreScale(scale: Float) {
        if(binding.clOperator.visibility == VISIBLE) {
            // Counter-scales the operator bar by 2 - scale, so a page scale of 1.2 gives 0.8.
            binding.clOperator.scaleX = 1f - (scale - 1f)
            binding.clOperator.scaleY = 1f - (scale - 1f)
        }
    }

    fun injectTrackInfo(trackInfo: TrackInfo, isShowSplitting: Boolean) {
        this@TranslationView.trackInfo = trackInfo
        // The bar is shown only for long-sentence splitting, and its play label is synced at once.
        binding.clOperator.visibility = if (isShowSplitting) VISIBLE else GONE
        if(isShowSplitting) {
            val isPlaying = activity?.player?.isPlaying == true
            setPlayState(isPlaying)
        }
    }

    fun setTranslationText(text: String?) {
        // The text size is only forced while no track has been injected; otherwise the current
        // size is kept.
        if (trackInfo == null) {
            //说明是全句翻译
            val size = if ( isTablet(context) ) 14f else 10f
            gradientTextView.textSize = size
        }
        gradientTextView.text = text
        // Null or blank text hides the view, which makes the width and height helpers below return
        // 0.
        binding.gradientTextView.visibility = if (text.isNullOrBlank()) GONE else VISIBLE
    }

    private fun initListener() {
        //收起长句拆分
        withClick(binding.tvShow, binding.imgShow) {
            callback?.invoke()
        }
        //播放长句拆分
        withClick(binding.tvPlayState, binding.imgPlayState) {
            // With no player neither branch does anything.
            val player = activity?.player
            if (player?.isPlaying == true) {
                player.pause()
            } else {
                player?.play()
            }
        }
        //取消当前长句拆分
        withClick(binding.tvQuite, binding.imgQuite) {
            activity?.viewModel?.setCurrentPlayTrack(null)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        setPlayState(isPlaying)
        if (isPlaying) {
            startAnimator(true)
        } else {
            // Cancels a pending delayed start so a paused player does not begin animating later.
            removeCallbacks(delayedTask)
            gradientTextView.stopAnimator()
        }
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        super.onPlayerSpeedChanged(speed)
        // Restarted so the delay and duration are recomputed with the new speed.
        gradientTextView.stopAnimator()
        startAnimator(activity?.player?.isPlaying == true)
    }

    private fun setPlayState(isPlaying: Boolean) {
        binding.imgPlayState.isSelected = isPlaying
        binding.tvPlayState.text = if (isPlaying) "暂停" else "播放"
    }

    /**
     * Holds the pending start so a later start, a pause or detaching can cancel it.
     */
    private var delayedTask: Runnable? = null

    /**
     * 启动动画
     */
    private fun startAnimator(isPlaying: Boolean) {
        // Nothing is animated unless translations are shown, even during a long-sentence split.
        val isShowTranslation = activity?.viewModel?.bookDataProvider?.isShowTranslate == true
        if (isShowTranslation) {
            val player = activity?.player
            var startProgress = 0L
            //没有起播，需要拿长句开始时间
            var delayTime = trackInfo?.let {
                if (!it.hasLongSentenceSplit()) return@let 0L
                val currentPosition = player?.currentPosition ?: 0L
                startProgress = it.sentence_evaluating?.firstOrNull()?.audio_start?.toLong() ?: 0L
                if (currentPosition < startProgress) {
                    startProgress - currentPosition
                } else 0L
            } ?: 0L
            if (isPlaying) {
                this@TranslationView.removeCallbacks(delayedTask)
                delayedTask = Runnable {
                    val (currentPosition, duration) = getPosition(player, startProgress)
                    gradientTextView.startAnimator(currentPosition, duration)
                }
                val speed = player?.playbackSpeed ?: 1f
                // The delay is in player time, so it is divided by speed: start 5000, position
                // 2000 and speed 2 give 1500 ms.
                delayTime = (delayTime / speed).toLong()
                this@TranslationView.postDelayed(delayedTask, delayTime)
            } else {
                // While paused before the sentence start nothing is set; the initial progress is
                // only set once the position has reached it.
                if (delayTime == 0L) {
                    //从头开始的话，直接进行进度更新
                    val (currentPosition, duration) = getPosition(player, startProgress)
                    gradientTextView.setInitProgress(currentPosition, duration)
                }
            }
        }
    }

    private fun getPosition(player: NBPlayer?, startProgress: Long): Pair<Long, Long> {
        val currentPosition: Long = player?.currentPosition ?: 0L
        val computeCurrentPosition =
            if (currentPosition > startProgress) currentPosition - startProgress else 0L
        val speed = player?.playbackSpeed ?: 1f
        val duration2 = ((player?.duration ?: 0L) - startProgress) / speed
        return (computeCurrentPosition / speed).toLong() to duration2.toLong()
    }

    fun getTranslationHeight(exactlyWidth: Int): Int {
        return getGradientTextHeight(exactlyWidth) + getSentenceSplittingHeight()
    }

    fun getOperatorWidth(): Int {
        return if (binding.clOperator.visibility == VISIBLE) {
            manualWrapMeasure(binding.clOperator)
            binding.clOperator.measuredWidth
        } else 0
    }

    private fun getGradientTextHeight(exactlyWidth: Int): Int {
        return if (gradientTextView.visibility == VISIBLE) {
            val horizontal =
                gradientTextView.paddingLeft + gradientTextView.paddingRight
            // Measured at the given width minus horizontal padding, so the height reflects line
            // wrapping.
            manualWrapMeasure(gradientTextView,exactlyWidth - horizontal)
            gradientTextView.measuredHeight
        } else 0
    }

    fun getTranslationTextWidth(): Int {
        return if (gradientTextView.visibility == VISIBLE) {
            manualWrapMeasure(gradientTextView)
            gradientTextView.measuredWidth
        } else 0
    }

    fun getSentenceSplittingHeight(): Int {
        return if (binding.clOperator.visibility == VISIBLE) {
            manualWrapMeasure(binding.clOperator)
            binding.clOperator.measuredHeight
        } else 0
    }

    fun supportScrolling(usableSpace: Int) {
        gradientTextView.supportScrolling(usableSpace)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activity?.player?.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity?.player?.removeListener(this)
        // Also cancels a pending start so it cannot run after detaching.
        this@TranslationView.removeCallbacks(delayedTask)
    }
}
