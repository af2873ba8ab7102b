package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import androidx.media3.common.Player
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackClickScale
import com.renvatec.sdk.bookreader.delegate.track.TrackClickAnimationDelegate
import com.renvatec.sdk.bookreader.widget.reader.translation.TrackTranslationProcessor
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding
import com.renvatec.sdk.sdk_rj.R

/**
 * Takes only a Context, so it is created in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class TrackElementView(context: Context) :
    BaseElementView<TrackInfo>(context),
    PlayerListener, ITrackClickScale {

    private val trackClickAnimationDelegate = TrackClickAnimationDelegate()

    val binding: PdpTrackViewBinding =
        PdpTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val trackTranslationTask = TrackTranslationProcessor(getViewModel(), this)

    private val borderWidth by lazy {
        context.resources.getDimension(R.dimen.common_dp_1).toInt()
    }

    /**
     * Property initializers run first, so binding and trackTranslationTask are already set when
     * this block runs.
     */
    init {
        // Lets children draw beyond this view's bounds.
        clipChildren = false
        initTrackClickScaleDelegate(this)

    }

    override fun initElementInfo(
        info: TrackInfo, isAdd: Boolean
    ) {
        JniLib1737531201.cV(this, info, isAdd, 917)
    }

    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        JniLib1737531201.cV(this, view, 918)
    }

    override fun addElementToPage(container: BaseElementContainer<*>, elementInfo: TrackInfo): BaseElementView<TrackInfo>? {
        @Suppress("UNCHECKED_CAST")
        return JniLib1737531201.cL(this, container, elementInfo, 914) as BaseElementView<TrackInfo>?
    }

    /**
     * The container checks this as the hit area for track views, in addition to showViewRectF.
     */
    override val afterScaleRect: RectF
        get() = JniLib1737531201.cL(this, 915) as RectF

    /**
     * Only an AnimationDrawable is started, and only if it is not already running. When not
     * playing, the animation is stopped and the icon resource is set again.
     */
    private fun anim(isPlaying: Boolean) {
        val fg = binding.ivTrackPlayAnim.drawable
        val animationDrawable = fg as? AnimationDrawable
        if (isPlaying) {
            if (animationDrawable != null) {
                if (!animationDrawable.isRunning) animationDrawable.start()
            }
        } else {
            animationDrawable?.stop()
            binding.ivTrackPlayAnim.setImageResource(R.drawable.pdp_repeat_play_icon_frame_anim)
        }
    }

    override fun getCurrentScaleValue(): Float {
        return JniLib1737531201.cF(this, 916)
    }

    override fun setCurrentScaleValue(scaleValue: Float) {
        JniLib1737531201.cV(this, scaleValue, 929)
    }

    override fun showTrackAndScaleAnimation() {
        trackClickAnimationDelegate.showTrackAndScaleAnimation()
    }

    override fun hideTrack() {
        trackClickAnimationDelegate.hideTrack()
    }

    override fun onElementClick() {
        JniLib1737531201.cV(this, 920)
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        return JniLib1737531201.cL(this, rectF, 919) as RectF
    }

    override fun translationElementView(elementInfo: TrackInfo, desiredRectF: RectF) {
        JniLib1737531201.cV(this, elementInfo, desiredRectF, 932)
    }

    fun playTrackInfo() {
        JniLib1737531201.cV(this, 928)
    }

    fun stopPlayTrackInfo() {
        JniLib1737531201.cV(this, 930)
    }

    fun trackVisibility(isVisible: Boolean) {
        JniLib1737531201.cV(this, isVisible, 931)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        JniLib1737531201.cV(this, isPlaying, 922)
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        JniLib1737531201.cV(this, player, events, 921)
    }

    override fun onVolumeChanged(volume: Float) {
        JniLib1737531201.cV(this, volume, 927)
    }

    override fun onPlayerStateChanged(state: Int) {
        JniLib1737531201.cV(this, state, 925)
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        JniLib1737531201.cV(this, speed, 924)
    }

    override fun onProgressUpdate(currentPosition: Long) {
        JniLib1737531201.cV(this, currentPosition, 926)
    }

    override fun onPlayerError(playerError: Exception) {
        JniLib1737531201.cV(this, playerError, 923)
    }

    companion object {

        /**
         * 1.4 is 140% of base size.
         */
        const val MAX_SCALE = 1.4f

    }

}
