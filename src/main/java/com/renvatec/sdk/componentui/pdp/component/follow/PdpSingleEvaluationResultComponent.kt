/*
 * Shows one follow-read evaluation result as a panel that slides in from the bottom. The panel
 * holds the score, the sub-scores and per-word detail, with buttons to replay the learner's
 * recording, retry, go to the previous or next track, or close. initView wires the controls,
 * disables previous/next at the ends of the page's track list and starts the entrance animation
 * after layout. initData fills the score area and restyles retry and next by score, reading the
 * ivNext enabled state that initView has already set. The shared player reports state changes back
 * here so the recording animation resets, and three view-model flows can dismiss the panel.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationResultComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.util.BookUtil
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.nb_tools.nextElement
import com.renvatec.sdk.nb_tools.previousElement
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Private so instances come only from getInstance, where trackMode defaults to FOLLOW_READING.
 */
class PdpSingleEvaluationResultComponent private constructor(
    private val evaluationData: EvaluationData,
    private val hostViewModel: PdpFollowReciteViewModel?,
    private val trackMode:TrackMode
) : BaseBindingComponent<PdpLayoutSingleEvaluationResultComponentBinding>(), PlayerListener {
    /**
     * The first access registers this component as a player listener; onPlayerStateChanged only
     * fires after that, and release removes the listener again.
     */
    private val player: NBPlayer by lazy { activity.normalPlayer.apply { addListener(this@PdpSingleEvaluationResultComponent) } }
    override val componentType: ComponentType = ComponentType.EVALUATION_RESULT

    /**
     * Null means no evaluation result; initData then shows tvErrorDesc instead of the score group.
     */
    private val result by lazy {
        evaluationData.evaluationResult
    }

    override fun initView() {
        // Kept invisible until the posted block runs, so show() animates a laid-out view instead
        // of flashing it in place.
        binding.root.invisible()
        binding.root.post {
            activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
            show()
        }
        // Recite mode hides the whole button group; other modes show it.
        if (trackMode.isRecite()){
            binding.groupBtn.gone()
        }else{
            binding.groupBtn.visible()
        }
        // The score block is hidden for the ENGLISH_NSP evaluation type only.
        binding.clScore.isVisible = evaluationData.evaluationType != EvaluationCoreType.ENGLISH_NSP
        // The current track is matched by trackId; a missing neighbour on either side swaps in the
        // disabled icon and blocks clicks, so the first track has no previous and the last has no
        // next.
        viewModel.getCurrentBookPage()?.allFollowReadTrackInfoList?.let { trackInfos ->
            val currentTrackInfo = trackInfos.firstOrNull { it.track_id == evaluationData.trackId }
            trackInfos.nextElement(currentTrackInfo)?:run {
                binding.ivNext.isEnabled = false
                binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
            }
            trackInfos.previousElement(currentTrackInfo)?:run {
                binding.ivPrevious.isEnabled = false
                binding.ivPrevious.setImageResource(R.drawable.pdp_evaluation_pre_disable)
            }
        }

        binding.ivClose.clickScaleEffect()
        binding.ivPlayRecord.clickScaleEffect()
        binding.ivRetry.clickScaleEffect()
        binding.ivNext.clickScaleEffect()
        binding.ivPrevious.clickScaleEffect()
        binding.ivClose.clickScaleEffect()
        binding.ivClose.limitFastClick{
            activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
            hide()
        }
        binding.ivPlayRecord.limitFastClick {
            // Toggle: a running animation or an empty path stops playback. For example, a null
            // localpath becomes "" and takes the stop branch, so no empty path reaches playAudio.
            val drawable = (binding.ivPlayRecord.drawable as? AnimationDrawable)
            val evaResultLocalPath = evaluationData.evaluationResult?.localpath ?: ""
            // Toggles playback of the recording: stops when playing or nothing was recorded
            (if (drawable!= null && drawable.isRunning || evaResultLocalPath.isEmpty()) {
                stopRecordAnimation()
                player.stop()
            }else{
                drawable?.start()
                player.playAudio(evaResultLocalPath)
            })
        }
        // Renders per-word detail, or an empty list when there is no result, using the subject's
        // language and the text type.
        binding.tvResult.setWorld(result?.detail ?: emptyList(), viewModel.initRepo.subject.isEnglish(),evaluationData.textType)
        binding.ivRetry.limitFastClick {
            // Retry re-enters evaluation for this same track, looked up again by trackId.
            val trackInfo = viewModel.getCurrentBookPage()?.allFollowReadTrackInfoList?.firstOrNull { it.track_id == evaluationData.trackId }
            viewModel.enterFollowEvaluation(trackInfo)
        }
        binding.ivPrevious.limitFastClick {
            viewModel.getCurrentBookPage()?.allFollowReadTrackInfoList?.let { trackInfos ->
                val currentTrackInfo = trackInfos.firstOrNull { it.track_id == evaluationData.trackId }
                val previousTrackInfo = trackInfos.previousElement(currentTrackInfo)
                // An already scored previous track opens its stored result; otherwise evaluation
                // starts for it, and that track may be null when none exists.
                if (previousTrackInfo != null && previousTrackInfo.followScore != null) {
                    viewModel.showTrackEvaluationResult(previousTrackInfo)
                } else {
                    viewModel.enterFollowEvaluation(previousTrackInfo)
                }
            }
        }
        binding.ivNext.limitFastClick {
            viewModel.getCurrentBookPage()?.allFollowReadTrackInfoList?.let { trackInfos ->
                val currentTrackInfo = trackInfos.firstOrNull { it.track_id == evaluationData.trackId }
                val nextTrackInfo = trackInfos.nextElement(currentTrackInfo)
                // Same rule as previous: a scored next track shows its result, an unscored one
                // starts evaluation.
                if (nextTrackInfo != null && nextTrackInfo.followScore != null) {
                    viewModel.showTrackEvaluationResult(nextTrackInfo)
                } else {
                    viewModel.enterFollowEvaluation(nextTrackInfo)
                }
            }
        }
    }

    override fun initData() {
        viewModelStatusListener()
        // A null result hides the score group, but the three percentages below are still filled,
        // as 0%.
        if (result == null) {
            binding.tvErrorDesc.visible()
            binding.groupScore.gone()
        } else {
            binding.tvErrorDesc.gone()
            binding.groupScore.visible()
            // toInt truncates, so 80.9 becomes 80 and gets the normal style, while 81.2 becomes 81
            // and gets the high-score style.
            val score = result!!.score.toInt()
            binding.tvScore.text = score.toString()
            val scoreColor = BookUtil.getScoreColor(score)
            binding.tvScore.setTextColor(scoreColor)
            binding.tvScoreUnit.setTextColor(scoreColor)
            // Above 80, retry shrinks to 40dp and an enabled next grows to 50dp with the
            // high-score icon. At 80 or below, retry is 50dp and next stays 40dp.
            if (score>80){
                binding.ivRetry.setImageResource(R.drawable.pdp_ic_refollow)
                binding.ivRetry.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                }
                // isEnabled was set in initView from the track list, so initView must run before
                // initData for this check to hold.
                if (binding.ivNext.isEnabled){
                    binding.ivNext.setImageResource(R.drawable.pdp_follow_next_hight_score)
                    binding.ivNext.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = context.getPxWithDp(R.dimen.nbsdk_dp_50)
                    }
                }else{
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
                    binding.ivNext.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                    }
                }
            }else{
                binding.ivRetry.setImageResource(R.drawable.pdp_evaluation_retry_icon)
                binding.ivRetry.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = context.getPxWithDp(R.dimen.nbsdk_dp_50)
                }
                if (binding.ivNext.isEnabled){
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_icon)
                }else{
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
                }
                binding.ivNext.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                }
            }
        }
        // Missing values show as 0%; a fluency of 92.7 shows as "92%".
        binding.tvFluency.text = (result?.fluency?.toInt() ?: 0).toString() + "%"
        binding.tvIntegrity.text = (result?.integrity?.toInt() ?: 0).toString() + "%"
        binding.tvAccuracy.text = (result?.pron?.toInt() ?: 0).toString() + "%"
    }

    /**
     * Collected in this component's own scope. The follow-track and score-track flows only animate
     * out and remove the panel, while the empty-container flow goes through hide(), which also
     * calls exitEvaluation on the host.
     */
    private fun viewModelStatusListener() {
        viewModel.followTrackClickFlow.onEach {
            AnimationHelper.hideAlphaTranslateToBottomAnimate(binding.root, BaseComponent.animationDuration) {
                removeSelf()
            }
        }.launchIn(this)
        viewModel.trackContainerEmptyClickFlow.onEach {
            hide()
        }.launchIn(this)
        viewModel.scoreTrackClickFlow.onEach {
            AnimationHelper.hideAlphaTranslateToBottomAnimate(binding.root, BaseComponent.animationDuration) {
                removeSelf()
            }
        }.launchIn(this)
    }


    /**
     * Idle or ended playback, including after player.stop(), returns the record button to its
     * static frame.
     */
    override fun onPlayerStateChanged(state: Int) {
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            stopRecordAnimation()
        }
    }

    /**
     * Frame 0 is shown after stopping so the icon does not freeze mid-animation.
     */
    private fun stopRecordAnimation() {
        (binding.ivPlayRecord.drawable as? AnimationDrawable)?.apply {
            stop()
            selectDrawable(0)
        }
    }

    override fun show() {
        // The root is made visible here because initView left it invisible.
        super.show()
        binding.root.visible()
        AnimationHelper.showAlphaTranslateFromBottomAnimate(binding.root, BaseComponent.animationDuration)
    }

    override fun hide() {
        super.hide()
        // Removal and exitEvaluation(true) run only after the exit animation completes.
        AnimationHelper.hideAlphaTranslateToBottomAnimate(binding.root, BaseComponent.animationDuration) {
            removeSelf()
            hostViewModel?.exitEvaluation(true)
        }
    }

    /**
     * Consumes back presses only while the panel is shown; otherwise returns false to let others
     * handle it.
     */
    override fun onBackPressed(): Boolean {
        if (isShown()) {
            hide()
            return true
        }
        return false
    }

    override fun release() {
        super.release()
        // Detaches from the shared player so state callbacks no longer reach a released component.
        player.removeListener(this)
    }

    companion object {
        /**
         * Returns the component as IComponent; hostViewModel may be null, and then hide() skips
         * exitEvaluation.
         */
        fun getInstance(evaluationData: EvaluationData, hostViewModel: PdpFollowReciteViewModel?,trackMode:TrackMode = TrackMode.FOLLOW_READING): IComponent {
            return PdpSingleEvaluationResultComponent(evaluationData,hostViewModel,trackMode)
        }
    }
}
