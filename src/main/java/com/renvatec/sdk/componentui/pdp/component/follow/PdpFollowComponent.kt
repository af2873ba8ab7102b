/*
 * Follow-reading component for a book page. It sets up the bottom interaction bar and listens to
 * the shared player. It also connects six view-model flows to this package's collectors, which
 * call back into its internal members. initView must run first, because it starts the collectors
 * and adds the player listener; release removes that listener. Playback for an evaluation goes
 * through playTrack or playSplitTrack, and playingEvaluation tells onPlayerError whether to
 * restart the evaluation. The bottom bar switches between a next/complete mode and a drawing mode.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.view.View
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.componentui.R
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.databinding.PdpLayoutFollowComponentBinding
import com.renvatec.sdk.componentui.pdp.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.pdp.component.PdpScoresComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PdpFollowComponent private constructor() : PdpBaseFollowReciteComponent<PdpLayoutFollowComponentBinding>(), PlayerListener {

    override val componentType: ComponentType = ComponentType.FOLLOW

    /**
     * Set by EvaluationStateCollector just before playback starts, and cleared on every evaluation
     * state and after each player error; the first value is the isRestart flag.
     */
    internal var playingEvaluation: Pair<Boolean, EvaluationData>? = null

    /**
     * Polling job of playSplitTrack, cancelled and replaced whenever another slice starts.
     */
    internal var timer: Job? = null

    /**
     * Filled from followReciteEnableFlow; until it is true, tapping the score button only shows a
     * wait toast.
     */
    internal var isInitialize = false

    // 供同包收集器访问受保护的 binding
    internal val followBinding: PdpLayoutFollowComponentBinding
        get() = binding

    override fun initView() {
        binding.root.setOnClickListener(null)
        super.initView()
        when {
            // Only the first matching branch runs. In landscape the shadow width becomes the
            // book's left padding, or 0 when that is unset. Otherwise, full-screen devices drop
            // the top spacer.
            viewModel.isLandscape() -> binding.includeInteract.viewShadow.updateLayoutParams {
                width = bookDataProvider.bookItemPadding?.left ?: 0
            }
            context.isAllScreenDevice() -> binding.topSpace.updateLayoutParams { height = 0 }
        }
        binding.ivTopTag.clickScaleEffect()
        initBottom(binding.includeInteract, "跟读成绩")
        binding.includeInteract.ivScore.limitFastClick {
            // 按钮点击、开关音效
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (isInitialize) {
                addChildComponent(binding.root, PdpScoresComponent.getInstance(TrackMode.FOLLOW_READING, "跟读成绩", binding.root))
            } else {
                showToast("等待数据加载...")
            }
        }
        initObserver()
        // Without this listener, onPlayerError and onPlayerStateChanged get no events from the
        // shared player; release() removes it.
        activity.normalPlayer.addListener(this)
    }

    override fun initData() {
        super.initData()
        // The score button starts disabled and is enabled again once the stored evaluations for
        // the page contain at least one result.
        binding.includeInteract.ivScore.customEnable(false)
        launch {
            // With no current page the coroutine returns and the button stays disabled.
            val list = viewModel.getPageTrackFollowEvaluationFromDB(viewModel.currentBookPage ?: return@launch)
            if (list.any { it.evaluationResult != null }) {
                binding.includeInteract.ivScore.customEnable(true)
            }
        }
    }

    override fun show() {
        super.show()
        binding.root.visible()
        // While shown, the root does not consume clicks; hide makes it clickable again.
        binding.root.isClickable = false

        binding.ivTopTag.apply {
            // The tag animates in only when it is not already visible, so repeated show calls do
            // not replay the animation.
            if (visibility != View.VISIBLE) {
                AnimationHelper.showAlphaTranslateFromTopAnimate(this, BaseComponent.animationDuration) {
                }
            }
        }
        showBottomButton()
    }

    override fun hide() {
        binding.root.gone()
        binding.root.isClickable = true
        // Leaving follow reading (isExitHide) removes the component, as the base's hide animation does.
        if (isExitHide) removeSelf()
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed here; the view model handles leaving follow reading.
        viewModel.exitFollowReadingMode()
        return true
    }

    override fun release() {
        super.release()
        activity.normalPlayer.removeListener(this)
    }

    companion object {
        fun getInstance() = PdpFollowComponent()
    }

    internal fun showBottomButton() {
        val bookPage = viewModel.currentBookPage
        // When every track is scored, next becomes a complete button that exits follow mode and
        // the previous-page button is disabled. Otherwise next is disabled with no listener, and
        // previous swipes back one page.
        if (isAllFollowCompleted(bookPage)) {
            binding.includeInteract.btnNext.apply {
                (this as? ImageView)?.setImageResource(R.drawable.pdp_ic_complete_follow)
                customEnable(true)
                setOnClickListener {
                    viewModel.exitFollowReadingMode()
                }
                binding.includeInteract.btnLast.customEnable(false)
            }
        } else {
            binding.includeInteract.btnNext.apply {
                (this as? ImageView)?.setImageResource(R.drawable.pdp_ic_last_next_s)
                customEnable(false)
                setOnClickListener(null)
            }
            binding.includeInteract.btnLast.customEnable(true)
            binding.includeInteract.btnLast.setOnClickListener {
                viewModel.swiperToPreviousPage()
            }
        }
        binding.includeInteract.rllInteract.visible()
        binding.includeInteract.ivScore.visible()
        // The drawing button is hidden whenever the bar is shown and shown by hideBottomButton, so
        // the two modes never appear together.
        binding.includeInteract.ivDraw.gone()
        binding.includeInteract.root.customEnable(true)
    }

    internal fun hideBottomButton() {
        binding.includeInteract.rllInteract.gone()
        binding.includeInteract.ivScore.gone()
        binding.includeInteract.ivDraw.visible()
        binding.includeInteract.root.customEnable(false)
    }

    private fun initObserver() {
        // Each flow gets its own child coroutine so that one collect, which keeps running, does
        // not block the others; each collector receives its inner scope.
        launch {
            launch { viewModel.followTrackClickFlow.collect(TrackInfoCollector(this, this@PdpFollowComponent)) }
            launch { viewModel.trackContainerEmptyClickFlow.collect(ShowCollector(this, this@PdpFollowComponent)) }
            launch { hostViewModel?.evaluationStateFlow?.collect(EvaluationStateCollector(this, this@PdpFollowComponent)) }
            launch { viewModel.componentLifecycleFlow.collect(ScoresVisibilityCollector(this, this@PdpFollowComponent)) }
            launch { viewModel.followReciteEnableFlow.collect(InitializeCollector(this, this@PdpFollowComponent)) }
            launch { viewModel.scoreTrackClickFlow.collect(TrackScoreCollector(this, this@PdpFollowComponent)) }
        }
    }

    /** 本页的跟读音轨都已有跟读成绩 */
    private fun isAllFollowCompleted(bookPage: BookPage?) =
        bookPage?.allFollowReadTrackInfoList?.let { list -> list.isNotEmpty() && list.all { it.followScore != null } } == true

    internal fun playTrack(trackInfo: TrackInfo) {
        // Only whole-track playback sets the force-play flag; playSplitTrack does not set it.
        viewModel.setForcePlayVideo(true)
        activity.playUnitVideo(trackInfo)
    }

    internal fun playSplitTrack(trackInfo: TrackInfo, evaluation: Evaluation) {
        activity.playUnitVideo(trackInfo)
        // 每 50ms 检查播放进度，到达单句结束位置时停止播放
        timer?.cancel()
        timer = launch {
            while (isActive) {
                delay(50L)
                // Because the check runs every 50 ms, playback can pass audio_end by up to about
                // one interval before it stops.
                if (activity.normalPlayer.currentPosition >= evaluation.audio_end) {
                    activity.normalPlayer.stop()
                    // Cancelling its own job ends the loop at the next delay.
                    timer?.cancel()
                }
            }
        }
    }

    internal fun stopPlayTrack() {
        activity.stopVideo()
    }

    override fun onPlayerError(error: Exception) {
        // If a restarted evaluation fails to play, the host is asked to restart it again;
        // otherwise, including when nothing is recorded, the error is reported. The pair is then
        // cleared so each failure is handled once.
        when (playingEvaluation?.first) {
            true -> hostViewModel?.restartEvaluation(playingEvaluation!!.second)
            else -> viewModel.evaluationError(error)
        }
        playingEvaluation = null
    }

    override fun onPlayerStateChanged(playState: Int) {
        // Buffering prepares the view model for playback and ready shows the track video; other
        // states are ignored.
        when (playState) {
            IMediaPlayer.STATE_BUFFERING -> viewModel.beforeStartPlayTrack()
            IMediaPlayer.STATE_READY -> viewModel.showTrackVideo()
        }
    }

    /**
     * The remaining listener callbacks are not needed by this component.
     */
    override fun onEvents(player: IMediaPlayer, events: Player.Events) {}
    override fun onVolumeChanged(volume: Float) {}
    override fun onProgressUpdate(position: Long) {}
    override fun onPlayerSpeedChanged(speed: Float) {}
    override fun onIsPlayingChanged(isPlaying: Boolean) {}
}
