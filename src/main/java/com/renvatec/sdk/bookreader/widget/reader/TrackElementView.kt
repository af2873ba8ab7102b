/*
 * Draws one audio track region on a page and ties it to playback. After initElementInfo, the view
 * is shown only while its track is the view model's current playing track, and a tap makes it the
 * current track. playTrackInfo and stopPlayTrackInfo switch the view on and off: they add or
 * remove it as a player listener, start or stop the playing frame animation, show or hide the
 * translation view and run the show and hide scale animations through TrackClickAnimationDelegate.
 * The scaled hit rectangle the page dispatcher tests also comes from that delegate.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackClickScale
import com.renvatec.sdk.bookreader.delegate.track.TrackClickAnimationDelegate
import com.renvatec.sdk.bookreader.widget.reader.translation.TrackTranslationProcessor
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding
import com.renvatec.sdk.sdk_rj.R

@SuppressLint("ViewConstructor")
class TrackElementView(context: Context) :
    BaseElementView<TrackInfo>(context),
    PlayerListener, ITrackClickScale {

    /**
     * Holds the scale state and after-scale rectangle read through currentScaleValue and
     * getAfterScaleRect.
     */
    private val trackClickAnimationDelegate = TrackClickAnimationDelegate()

    val binding: PdpTrackViewBinding =
        PdpTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built after binding so its translation view already exists when initElementInfo and
     * playTrackInfo pass it in.
     */
    private val trackTranslationTask = TrackTranslationProcessor(viewModel, this)

    private val borderWidth by lazy {
        context.resources.getDimension(R.dimen.common_dp_1).toInt()
    }

    init {
        // Lets children draw beyond this view's bounds, such as content enlarged by the scale
        // animation.
        clipChildren = false
        initTrackClickScaleDelegate(this)

    }

    override fun initElementInfo(
        info: TrackInfo, isAdd: Boolean
    ) {
        // The back-reference lets code holding only the TrackInfo reach this view.
        info.trackInfoView = this
        // 只显示正在播放的音轨, 其余只占位响应点击
        trackVisibility(viewModel.getCurrentPlayTrack() == info)
        trackTranslationTask.prepareTranslationInfo(info, binding.translationView)
    }

    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        trackClickAnimationDelegate.initTrackClickScaleDelegate(view)
    }

    override fun addElementToPage(container: BaseElementContainer<*>, elementInfo: TrackInfo): BaseElementView<TrackInfo> {
        return super.addElementToPage(container, elementInfo)
    }

    override fun getAfterScaleRect(): RectF = trackClickAnimationDelegate.getAfterScaleRect()

    private fun anim(isPlaying: Boolean) {
        val fg = binding.ivTrackPlayAnim.drawable
        val animationDrawable = fg as? AnimationDrawable
        if (isPlaying) {
            if (animationDrawable != null) {
                // Skipping start while running keeps repeated isPlaying callbacks from restarting
                // the frame sequence.
                if (!animationDrawable.isRunning) animationDrawable.start()
            }
        } else {
            animationDrawable?.stop()
            // Setting the resource again replaces the stopped drawable, so the next start begins
            // from the first frame.
            binding.ivTrackPlayAnim.setImageResource(R.drawable.pdp_repeat_play_icon_frame_anim)
        }
    }

    override var currentScaleValue: Float
        get() = trackClickAnimationDelegate.currentScaleValue
        set(scaleValue) {
            trackClickAnimationDelegate.currentScaleValue = scaleValue
        }

    override fun showTrackAndScaleAnimation() {
        trackClickAnimationDelegate.showTrackAndScaleAnimation()
    }

    override fun hideTrack() {
        trackClickAnimationDelegate.hideTrack()
    }

    override fun onElementClick() {
        // 点读: 点击的音轨成为当前播放的音轨
        elementInfo?.let { viewModel.setCurrentPlayTrack(it) }
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        // 外扩边框宽度, 描边不压住文字
        return RectF(rectF.left - borderWidth, rectF.top - borderWidth, rectF.right + borderWidth, rectF.bottom + borderWidth)
    }

    override fun translationElementView(elementInfo: TrackInfo, desiredRectF: RectF?) {
        super.translationElementView(elementInfo, desiredRectF)
    }

    fun playTrackInfo() {
        // Visibility is set before the scale animation so the animation is seen, and the player
        // listener is added afterwards so later isPlaying changes drive the frame animation.
        trackVisibility(true)
        showTrackAndScaleAnimation()
        activity.player.addListener(this)
        if (viewModel.bookDataProvider.isShowTranslate) {
            binding.translationView.visibility = VISIBLE
            // Placement uses the element's shown rectangle and the container height, so the
            // translation view can be kept inside the page.
            trackTranslationTask.updateTranslationView(getElementShowRect(), binding.translationView, container.height)
        }
        trackTranslationTask.isShowTrack()
    }

    fun stopPlayTrackInfo() {
        // The listener is removed first so a late isPlaying callback cannot restart the animation
        // that anim(false) is about to stop.
        activity.player.removeListener(this)
        anim(false)
        binding.translationView.visibility = GONE
        hideTrack()
    }

    // 评测结果: 音轨的得分标记
    fun showResultLayout(trackInfo: TrackInfo) {
        // emit is a suspend call, so it runs through viewModel.mLaunch instead of blocking this
        // caller.
        viewModel.mLaunch { viewModel._updateEvaluationTrackFlow.emit(trackInfo) }
    }

    fun trackVisibility(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the view's layout space. The dispatcher still hits its
        // TrackInfo rectangle even though it skips non-visible views.
        visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Playback start and pause map straight to the frame animation, but the view stays visible
        // when paused.
        anim(isPlaying)
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onPlayerStateChanged(state: Int) {
    }

    override fun onPlayerSpeedChanged(speed: Float) {
    }

    override fun onProgressUpdate(currentPosition: Long) {
    }

    override fun onPlayerError(playerError: Exception) {
        // A player error leaves the animation stopped instead of running without sound.
        anim(false)
    }

    companion object {

        const val MAX_SCALE = 1.4f

    }

}
