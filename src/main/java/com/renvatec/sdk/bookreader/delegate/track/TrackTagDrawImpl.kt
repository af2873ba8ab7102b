/*
 * Draws a highlight border and tag icons over a page's tracks and videos, and fades them in and
 * out a set number of times as a hint. initPlayTagDraw must run first, because the lazy bitmaps,
 * sizes, paints and animators all read the stored view or its context. startTrackHintFlicker sets
 * the target count and chains two 150 ms alpha animators, show (0 to 255) and hide (255 to 0),
 * whose end listeners start each other and count finished runs. Each animation frame stores the
 * alpha in trackTipsAlpha and invalidates the view, and drawTrackVideoTag applies that alpha to
 * both paints on the next draw.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.viewmodel.bookViewModel
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R as sdk_rjR

class TrackTagDrawImpl : ITrackTagDraw {
    /**
     * Both lateinit fields are set only by initPlayTagDraw, so a draw or flicker call before it
     * throws.
     */
    private lateinit var view: ClickReadPhotoView
    private lateinit var context: Context

    private val trackTagBitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, sdk_rjR.drawable.pdp_track_tag) }
    private val videoTagBitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, sdk_rjR.drawable.pdp_video_tag) }
    private val rectRadius: Float by lazy { tabletDp2px(context, 5f) }
    private val trackTagSize: Int by lazy { tabletDp2px(context, 10f).toInt() }
    private val videoTagSize: Int by lazy { tabletDp2px(context, 14f).toInt() }

    /**
     *  标识画笔
     */
    private val tagPaint = Paint()
    /**
     * Scratch rectangle shared by getTrackTagRect and getVideoTagRect. Each call overwrites it, so
     * the returned rect must be used before the next call, as drawTrackVideoTag does.
     */
    private val tagRect = RectF()

    /**
     *  轨迹边框画笔
     */
    private val borderPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, sdk_rjR.color.pdp_theme)
            style = Paint.Style.STROKE
            strokeWidth = tabletDp2px(context, 1f)
            isAntiAlias = true
        }
    }

    /**
     * 记录目标闪烁次数
     */
    private var targetFlickerCount: Int = 0

    /**
     * 临时闪烁次数
     */
    private var tempFlickerCount: Int = 0

    /**
     * alpha值
     */
    private var trackTipsAlpha: Int = 0

    override fun initPlayTagDraw(view: ClickReadPhotoView) {
        this.view = view
        context = view.context
    }

    override fun drawTrackVideoTag(canvas: Canvas) {
        // Nothing is drawn until a flicker has set targetFlickerCount. It is never reset
        // afterwards, so tags keep drawing at the last alpha once the flicker ends.
        if (targetFlickerCount <= 0 || view.trackVideoList.isNullOrEmpty() || !view.bitmapHasShow()) return
        borderPaint.alpha = trackTipsAlpha
        tagPaint.alpha = trackTipsAlpha
        view.trackVideoList?.forEach { trackVideoInfo ->
            if (trackVideoInfo is TrackInfo) {
                // Tracks whose related video has exactly one related track get neither border nor
                // tag, while every VideoInfo entry gets its tag.
                if (trackVideoInfo.relatedVideoInfo?.relatedTracks?.size == 1) return@forEach
                canvas.drawRoundRect(
                    trackVideoInfo.getShowRect(),
                    rectRadius,
                    rectRadius,
                    borderPaint
                )
                canvas.drawBitmap(trackTagBitmap, null, getTrackTagRect(trackVideoInfo), tagPaint)
            } else if (trackVideoInfo is VideoInfo) {
                canvas.drawBitmap(videoTagBitmap, null, getVideoTagRect(trackVideoInfo), tagPaint)
            }
        }
    }


    /**
     * 轨迹标识位于点读轨迹区域的右上角
     */
    private fun getTrackTagRect(trackInfo: TrackInfo): RectF {
        trackInfo.getShowRect(tagRect)
        // Centres a square of trackTagSize on the top-right corner of the shown rect. For example,
        // with a size of 25 px, left becomes right minus 12 because of integer halving, and top
        // moves up 12.5.
        tagRect.left = tagRect.right - trackTagSize / 2
        tagRect.top -= trackTagSize / 2f
        tagRect.right = tagRect.left + trackTagSize
        tagRect.bottom = tagRect.top + trackTagSize
        return tagRect
    }

    /**
     * 视频标识位于视频区域的中心
     */
    private fun getVideoTagRect(videoInfo: VideoInfo): RectF {
        videoInfo.getShowRect(tagRect)
        // right minus width/2 is the centre x, so the square is centred in the video rect. For
        // example, a rect from 100 to 300 with a size of 40 gives left 180 and right 220.
        tagRect.left = tagRect.right - tagRect.width() / 2 - videoTagSize / 2
        tagRect.top = tagRect.bottom - tagRect.height() / 2 - videoTagSize / 2f
        tagRect.right = tagRect.left + videoTagSize
        tagRect.bottom = tagRect.top + videoTagSize
        return tagRect
    }

    /**
     * The call does nothing in repeat, follow and recite modes.
     */
    override fun startTrackHintFlicker(type: TrackTagFlickerType) {
        //复读、跟读、背诵模式不显示
        val viewModel = context.bookViewModel
        val currentTrackMode = viewModel?.getCurrentTrackMode()
        if (currentTrackMode?.isRepeat() == true || currentTrackMode?.isFollow() == true || currentTrackMode?.isRecite() == true) {
            return
        }
        // 阅读的view和当前阅读的页码不一致时取消闪烁
        if (view.bookPage != viewModel?.getCurrentBookPage() &&
            (viewModel?.isLandscape() != true || view.bookPage != viewModel?.getCurrentBookPage()?.rightBookPage)
        ) {
            // Reached when the view's page is neither the current page nor, in landscape, the
            // current spread's right page.
            cancelTrackHintFlicker()
            return
        }
        // isStarted is already true during the start delay, so a flicker in progress is never
        // restarted or overlapped.
        if (trackShowTipsAnim.isStarted || trackHideTipsAnim.isStarted) return
        targetFlickerCount = type.count
        tempFlickerCount = 0
        // The hide run's delay is how long the tags stay at full alpha before fading. The show run
        // always waits 300 ms.
        trackHideTipsAnim.startDelay = if (targetFlickerCount == 1) {
            //单次闪烁则停留稍微久点
            SINGLE_START_DELAY
        } else {
            DEFAULT_START_DELAY
        }

        // The listeners are set for each flicker, since reaching the count removes them. Order
        // matters: the first listener starts the other animator before the Alt listener counts
        // this end, so when the count is reached the animator just started still runs once
        // without listeners.
        trackShowTipsAnim.removeAllListeners()
        trackHideTipsAnim.removeAllListeners()
        trackShowTipsAnim.addListener(TrackShowTipsAnimListener())
        trackShowTipsAnim.addListener(TrackShowTipsAnimListenerAlt())
        trackHideTipsAnim.addListener(TrackHideTipsAnimListener())
        trackHideTipsAnim.addListener(TrackHideTipsAnimListenerAlt())
        trackShowTipsAnim.start()

    }


    private fun cancelTrackHintFlicker() {
        trackShowTipsAnim.cancel()
        trackHideTipsAnim.cancel()
    }

    private val trackShowTipsAnim by lazy {
        ValueAnimator.ofInt(0, 255).apply {
            interpolator = LinearInterpolator()
            // Update listeners are separate from the Animator listeners, so removeAllListeners
            // leaves alpha updates working.
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
        }
    }
    private val trackHideTipsAnim by lazy {
        ValueAnimator.ofInt(255, 0).apply {
            interpolator = LinearInterpolator()
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
        }
    }

    inner class TrackShowTipsAnimListener() : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Show and hide start each other, alternating until the Alt listeners clear all
            // listeners.
            trackHideTipsAnim.start()
        }
    }

    inner class TrackHideTipsAnimListener() : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            trackShowTipsAnim.start()
        }
    }

    inner class TrackShowTipsAnimListenerAlt() : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // tempFlickerCount counts every finished run of either animator. With count 1, the
            // first show end starts hide and then clears listeners, so hide fades the tags to 0
            // and stops. With count 2, the third run is a show, so the tags stay at full alpha.
            if (targetFlickerCount == ++tempFlickerCount) {
                trackShowTipsAnim.removeAllListeners()
                trackHideTipsAnim.removeAllListeners()
            }
        }
    }

    inner class TrackHideTipsAnimListenerAlt() : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (targetFlickerCount == ++tempFlickerCount) {
                trackShowTipsAnim.removeAllListeners()
                trackHideTipsAnim.removeAllListeners()
            }
        }
    }

    companion object {
        /**
         * Both delays are in milliseconds.
         */
        private const val SINGLE_START_DELAY = 800L
        private const val DEFAULT_START_DELAY = 300L
    }

}
