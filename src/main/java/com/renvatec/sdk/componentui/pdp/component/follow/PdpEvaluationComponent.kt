/*
 * A bottom panel runs one speech-evaluation session: an optional countdown, then recording shown
 * by a progress ring and two Lottie animations. It works in follow and recite track modes. User
 * taps on exit, mic and countdown call into hostViewModel, and the view model reports back through
 * evaluationStateFlow, which initData collects to update the panel. The timer job, evaluationData,
 * initCountDown and the cancelEvaluation flag are shared across these paths. initView sets up
 * listeners and posts show, initData registers the lifecycle observer and starts collecting, and
 * release removes the observer.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutEvaluationComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBTimer
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.widgets.RingCountdownView
import com.valletix.sdk.evaluate.data.EvaluationData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Built only through getInstance. evalData may be null, and then no recording can start until a
 * state delivers data.
 */
class PdpEvaluationComponent private constructor(
    private val hostViewModel: PdpFollowReciteViewModel?,
    private val evalData: EvaluationData?,
    override val componentType: ComponentType
) : BaseBindingComponent<PdpLayoutEvaluationComponentBinding>(), DefaultLifecycleObserver {

    /**
     * Exit, back and onStop set this before hide, so hide also cancels the evaluation in the view
     * model. While it is true, startEvaluationAnimation does nothing, so a countdown ending during
     * the hide animation cannot start recording. It is reset when that animation ends.
     */
    private var cancelEvaluation = false
    private var timer: Job? = null
    /**
     * Chosen once, from whether data was given at creation, and restored every time
     * stopEvaluationAnimation resets the panel.
     */
    private val initTips = if (evalData == null) "等待录音" else "点击话筒开始跟读"
    /**
     * Replaced by StartCountDown, RestartEvaluate and ShowEvaluationResult. The mic and
     * startEvaluationAnimation read the latest value.
     */
    private var evaluationData: EvaluationData? = evalData
    /**
     * Used as the countdown length only in recite mode. countdownEvaluation sets it to 0 after
     * use, so a second recite countdown has no length unless restartEvaluation sets it again. For
     * example, the first countdown is 3000 and the next one is 0.
     */
    private var initCountDown: Long = 3000

    override fun initView() {
        invisible(binding.root)

        binding.tvExit.clickScaleEffect()
        binding.tvExit.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            cancelEvaluation = true
            hide()
        }

        // Toggles on the ring's progress state: tapping while the ring runs stops recording,
        // otherwise it asks the view model to play the track and evaluate again. Taps are
        // throttled to one per 1000 ms.
        binding.ivMic.limitFastClick(1000) {
            if (isEvaluation()) {
                // 停止评测
                hostViewModel?.stopEvaluation()
            } else {
                // 开始评测
                evaluationData?.let { eval ->
                    hostViewModel?.startEvaluationPlayTrack(eval, true)
                }
            }
        }

        binding.tvCountdown.apply {
            // 背默不允许自己开始评测
            isEnabled = !viewModel.currentTrackMode.isRecite()
        }.limitFastClick {
            // With no countdown running, recording starts at once. Otherwise the tagged cancel below
            // makes the completion handler start it, skipping the remaining seconds.
            if (timer?.isActive != true) {
                startEvaluationAnimation()
            } else {
                timer?.cancel(CancellationException(TIMER_CANCEL_TAG))
            }
        }

        // Runs after the view is attached. It animates the panel in only if it is not already
        // visible.
        binding.root.post {
            if (binding.root.visibility != View.VISIBLE) {
                show()
            }
        }

        binding.tvTips.text = initTips
    }

    override fun initData() {
        // Registers for activity lifecycle callbacks so onStop can cancel and hide; release
        // removes it.
        activity.lifecycle.addObserver(this)
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {
                    when (it) {
                        is EvaluationState.EvaluationSuccess -> {
                            val evaluationId = it.evaluationData?.evaluationId
                            // Only follow mode reacts. A result without an id closes the panel,
                            // and a result with an id re-enables the mic for another try.
                            if (evaluationId == null && viewModel.currentTrackMode.isFollow()) {
                                // 若未评测到ID则隐藏话筒布局
                                hide()
                            } else if (viewModel.currentTrackMode.isFollow()) {
                                binding.ivMic.isEnabled = true
                                binding.tvTips.text = "点击话筒再次跟读"
                            }
                        }
                        is EvaluationState.EvaluationFail -> {
                            hide()
                        }
                        is EvaluationState.StartPlayTrack -> {
                            // Cancels any running countdown without the tag, so its completion
                            // handler does not start recording. The number shown is whole seconds
                            // by integer division: 2500 ms shows "2". If the duration is 0 or
                            // less, the countdown text keeps its current visibility.
                            timer?.cancel()
                            binding.ivMic.isEnabled = true
                            val duration = if (viewModel.currentTrackMode.isRecite()) {
                                initCountDown
                            } else {
                                it.data.evaluationCountdown
                            }
                            if (duration > 0) {
                                visible(binding.tvCountdown)
                                binding.tvCountdown.text = (duration / 1000).toInt().toString()
                            }
                            if (viewModel.currentTrackMode.isFollow()) {
                                binding.tvTips.text = "点击话筒立即开始跟读"
                            }
                        }
                        is EvaluationState.StartCountDown, is EvaluationState.RestartEvaluate -> {
                            // Must be stored before countdownEvaluation, which returns at once
                            // when evaluationData is null.
                            evaluationData = it.evaluationData
                            countdownEvaluation()
                            if (viewModel.currentTrackMode.isFollow()) {
                                binding.tvTips.text = "点击话筒立即开始跟读"
                            }
                        }
                        is EvaluationState.StopEvaluation -> {
                            stopEvaluationAnimation()
                        }
                        is EvaluationState.ShowEvaluationResult -> {
                            evaluationData = it.data
                            stopEvaluationAnimation()
                            // stopEvaluationAnimation disables the mic, so it is enabled again
                            // afterwards to allow a retry with the new data.
                            binding.ivMic.isEnabled = true
                        }
                        is EvaluationState.Evaluating -> {
                            binding.tvTips.text = "点击结束录音"
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * With isRestart set, cancels the current evaluation and replays the track with a new recite
     * countdown length. Both steps are skipped if no data is held. Otherwise it sends the tagged
     * cancel, which skips the rest of a running countdown and starts recording. If no countdown is
     * active, that cancel has no effect.
     */
    fun restartEvaluation(isRestart: Boolean, duration: Long = 3000) {
        if (isRestart) {
            hostViewModel?.cancelEvaluation(false)
            evaluationData?.let { ev ->
                initCountDown = duration
                hostViewModel?.startEvaluationPlayTrack(ev, false)
            }
        } else {
            timer?.cancel(CancellationException(TIMER_CANCEL_TAG))
        }
    }

    companion object {
        /**
         * Marks a cancel that should start recording at once. The completion handler in
         * countdownEvaluation checks this exact message.
         */
        const val TIMER_CANCEL_TAG = "clickForCancel"

        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?,
            componentType: ComponentType = ComponentType.NULL,
            evalData: EvaluationData? = null
        ) = PdpEvaluationComponent(hostViewModel, evalData, componentType)
    }

    override fun onStop(owner: LifecycleOwner) {
        NBLog.d(context.printerType(), TAG, "进入后台，退出评测状态")
        cancelEvaluation = true
        hide()
    }

    override fun show() {
        visible(binding.root)
        with(AnimationHelper) {
            binding.root.showAlphaTranslateFromBottomAnimate(BaseComponent.animationDuration)
        }
    }

    /**
     * Animations stop first, so the ring and timer are not left running after removal. removeSelf
     * runs only when the slide-out animation ends.
     */
    override fun hide() {
        stopEvaluationAnimation()
        if (cancelEvaluation) {
            hostViewModel?.cancelEvaluation()
        }
        with(AnimationHelper) {
            binding.root.hideAlphaTranslateToBottomAnimate(BaseComponent.animationDuration) {
                removeSelf()
                cancelEvaluation = false
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only while shown, cancelling the evaluation as exit does.
        return if (isShown()) {
            cancelEvaluation = true
            hide()
            true
        } else {
            false
        }
    }

    override fun release() {
        super.release()
        activity.lifecycle.removeObserver(this)
        // Cancels with false, matching the restart path, rather than the default call used by
        // hide.
        hostViewModel?.cancelEvaluation(false)
    }

    private fun countdownEvaluation() {
        val evalData = evaluationData ?: return

        // Also cancels the previous timer without the tag, so two countdowns never run together
        // and the old one cannot trigger recording.
        stopEvaluationAnimation()

        val duration = if (viewModel.currentTrackMode.isRecite()) {
            initCountDown
        } else {
            evalData.evaluationCountdown
        }

        if (duration > 0) {
            visible(binding.tvCountdown)
        }

        initCountDown = 0
        hostViewModel?.startCountDownAnimation()

        // Ticks every 1000 ms and shows the whole seconds left. When it ends normally, recording
        // starts through onFinish.
        timer = NBTimer.startTimer(this, duration, period = 1000L, step = 1000L) {
            onTick = { millisUntilFinished ->
                binding.tvCountdown.text = (millisUntilFinished / 1000).toString()
            }

            onFinish = {
                startEvaluationAnimation()
            }
        }

        timer?.invokeOnCompletion {
            // Only the tagged cancel starts recording here. Untagged cancels from StartPlayTrack
            // or stopEvaluationAnimation, and normal completion, do nothing in this handler.
            if (it is CancellationException && it.message == TIMER_CANCEL_TAG) {
                startEvaluationAnimation()
            }
        }
    }

    /**
     * Recording state is read from the ring view, not from the view model.
     */
    private fun isEvaluation(): Boolean = binding.evaluationCountdownRing.isProgressing

    private fun startEvaluationAnimation() {
        val evalData = evaluationData ?: return
        if (cancelEvaluation) return

        binding.ivMic.isEnabled = true
        // The ring runs for evaluationDuration, and its end callback stops the evaluation. So
        // unless the user taps the mic first, the ring's length caps the recording time.
        hostViewModel?.startEvaluation(evalData, viewModel.initRepo.subject)
        gone(binding.tvCountdown)

        binding.evaluationCountdownRing.setProgressListener(object : RingCountdownView.ProgressListener{
            override fun onAnimateEnd() {
                hostViewModel?.stopEvaluation()
            }
        })
        binding.evaluationCountdownRing.startCountDown(evalData.evaluationDuration)

        // 控制播放状态(开启动画)
        binding.lottieLeft.playAnimation()
        binding.lottieRight.playAnimation()
    }

    /**
     * Puts the panel back to idle: mic disabled, tips reset and countdown hidden.
     */
    private fun stopEvaluationAnimation() {
        // 停止进度条
        binding.evaluationCountdownRing.stopCountDown()

        //控制播放状态(关闭动画)
        binding.lottieLeft.cancelAnimation()
        binding.lottieRight.cancelAnimation()

        gone(binding.tvCountdown)

        binding.ivMic.isEnabled = false

        binding.tvTips.text = initTips
        // This cancel carries no tag, so it never restarts recording through the completion
        // handler.
        timer?.cancel()
    }
}
