/*
 * Runs a recite session on a book page. The user picks tracks from the page, and all of them are
 * selected at first. Starting builds a list of placeholder results and an ordered queue of tracks,
 * then evaluates one track at a time. A collector on the host's evaluation state flow handles each
 * outcome: success records the result, plays a pass or fail cue and moves to the next track, while
 * failure or an empty queue ends with a scores screen. Tracks with several evaluation items go to
 * a sentence child component, which pauses the collector until reciteLongSentenceFinish resumes
 * it. Every tap is refused with a toast until followReciteEnableFlow sets isInitialize.
 */
package com.renvatec.sdk.componentui.pdp.component.recite

import android.graphics.Color
import android.view.View
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.databinding.PdpLayoutReciteComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.pdp.component.PdpScoresComponent
import com.renvatec.sdk.componentui.pdp.component.follow.PdpEvaluationComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.valletix.sdk.evaluate.data.EvaluationData
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 背诵组件
 */
class PdpReciteComponent : PdpBaseFollowReciteComponent<PdpLayoutReciteComponentBinding>() {
    override val componentType = ComponentType.RECITE

    /**
     * One placeholder per evaluation item, built by assembleData in track order. reciteResult()
     * swaps in real results at the same index, and the whole list goes to the scores component
     * when the session ends.
     */
    private val reciteResult = mutableListOf<EvaluationData>()
    /**
     * Tracks still to be evaluated. assembleData fills it and startEvaluating consumes it with
     * poll, one track per call.
     */
    private val evaluationTrackQueue = ConcurrentLinkedQueue<TrackInfo>()

    /**
     * The single collector of the host evaluation state flow. It is cancelled before any restart
     * so no state is handled twice.
     */
    private var collectJob: Job? = null
    /**
     * The delayed start of the current track. It is cancelled when the next track starts and on
     * exit.
     */
    private var startEvaluationJob: Job? = null


    /**
     * The size of the page's recite track list, used as the denominator shown by setSelectedCount.
     * It stays 0 when the page has no list.
     */
    private var totalTrackCount = 0

    // 是否初始化完成
    internal var isInitialize = false

    companion object {
        const val TAG = "PdpReciteComponent"
        /**
         * Returns a new component on every call.
         */
        fun getInstance(): PdpReciteComponent {
            return PdpReciteComponent()
        }
    }

    internal var evaluationComponent: PdpEvaluationComponent? = null

    override fun initView() {
        super.initView()
        // In portrait on full-screen devices the top spacer collapses to 0. In landscape the
        // shadow width matches the book's left padding, or 0 when there is none.
        if (!viewModel.isLandscape()) {
            if (context.isAllScreenDevice()) {
                binding.topSpace.updateLayoutParams { height = 0 }
            }
        } else {
            binding.includeInteract.viewShadow.updateLayoutParams {
                width = bookDataProvider.bookItemPadding?.left ?: 0
            }
        }
        binding.tvSelection.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()

        initBottom(binding.includeInteract, "背诵成绩")
        initClickListener()
        initObserver()
        // The collector is running before any session starts.
        startListening()
    }

    override fun initData() {
        super.initData()
        // Resets the selection to every recite track of the page. For example, 5 tracks show "5/5"
        // with the select-all box checked.
        bookDataProvider.reciteSelectedTrackList.clear()
        val allReciteTrackInfoList =
            viewModel.currentBookPage?.allReciteTrackInfoList?.toMutableList()
        if (allReciteTrackInfoList != null) {
            totalTrackCount = allReciteTrackInfoList.size
            setSelectedCount(totalTrackCount)
            bookDataProvider.reciteSelectedTrackList.addAll(allReciteTrackInfoList)
        }
        // The score button stays disabled until a stored result with a non-null evaluationResult
        // is found. The loop returns at the first such result, and a null page leaves the button
        // disabled.
        binding.includeInteract.ivScore.customEnable(false)
        launch {
            val evaluationList = viewModel.getPageTrackReciteEvaluationFromDB(viewModel.currentBookPage ?: return@launch)
            evaluationList.forEach {
                if (it.evaluationResult != null) {
                    binding.includeInteract.ivScore.customEnable(true)
                    return@launch
                }
            }
        }
    }

    private fun initClickListener() {
        binding.includeInteract.ivScore.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (isInitialize) {
                // Clears the playing track before opening the scores component, which gets only a
                // mode and a title here.
                viewModel.currentPlayTrack = null
                addChildComponent(
                    binding.containerRecite,
                    PdpScoresComponent.getInstance(
                        TrackMode.RECITE,
                        "背诵成绩",
                        binding.containerRecite
                    )
                )
            } else {
                showToast("等待数据加载...")
            }
        }

        binding.tvCheckCount.setOnClickListener {
            if (isInitialize) {
                // Tapping the count behaves exactly like tapping select-all.
                binding.tvSelection.performClick()
            } else {
                showToast("等待数据加载...")
            }
        }

        binding.tvSelection.setOnClickListener {
            if (isInitialize) {
                // isChecked already holds the state after the click, so it is passed on as the
                // select-all value.
                viewModel.reciteState(ReciteState.SelectAll(binding.tvSelection.isChecked))
            } else {
                // Undoes the toggle the click already applied, so the box does not change before
                // data is ready.
                binding.tvSelection.isChecked = !binding.tvSelection.isChecked
                showToast("等待数据加载...")
            }
        }

        binding.btnStartRecite.limitFastClick(1000) {
            // The start button is faded out during recitation. A tap counts only when it is fully
            // opaque and visible, and taps within 1000 ms are also limited.
            if (binding.btnStartRecite.alpha == 1f && binding.btnStartRecite.visibility == View.VISIBLE) {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                if (isInitialize) {
                    // Order matters here. Results are cleared and rebuilt by assembleData,
                    // initReciteView reads the full queue before any poll, the collector restarts,
                    // and then the first track is polled.
                    reciteResult.clear()
                    updateBtnStatus(true)
                    assembleData()
                    initReciteView()
                    startListening()
                    startEvaluating()
                } else {
                    showToast("等待数据加载...")
                }
            }
        }
    }

    private fun initReciteView() {
        // The ids are taken before startEvaluating polls, so every queued track is announced to
        // the view model.
        val trackIdList = evaluationTrackQueue.map { it.track_id }
        viewModel.reciteState(ReciteState.Recitation(trackIdList))
        AnimationHelper.hideAlphaTranslateToBottomAnimate(
            binding.clCheck,
            animationDuration
        )
        AnimationHelper.hideAlphaTranslateToBottomAnimate(
            binding.btnStartRecite,
            animationDuration
        )
        enterEvaluationState()
        val component = PdpEvaluationComponent.getInstance(hostViewModel)
        addChildComponent(binding.containerRecite, component)
        // Kept so restartEvaluation can reach the child and reciteFinish can hide it.
        evaluationComponent = component
    }

    private fun assembleData() {
        evaluationTrackQueue.clear()
        // Uses the selected tracks in order when any are selected, otherwise all tracks of the
        // current page.
        val orderedReciteList = if (bookDataProvider.reciteSelectedTrackList.isNotEmpty()) {
            bookDataProvider.getOrderedSelectedReciteList()
        } else {
            bookDataProvider.getOrderedReciteList(viewModel.currentBookPage)
        }
        orderedReciteList.forEach { trackInfo ->
            val evaluationList = hostViewModel?.createEvaluationData(
                trackInfo, viewModel.initRepo.subject, TrackMode.RECITE
            )?: return@forEach
            reciteResult.addAll(evaluationList)
        }
        evaluationTrackQueue.addAll(orderedReciteList)
        // Clearing the selection means a later start with nothing newly selected falls back to
        // every track of the page.
        bookDataProvider.reciteSelectedTrackList.clear()
    }

    internal fun startEvaluating() {
        // An empty queue ends the session with the scores screen.
        val trackInfo = evaluationTrackQueue.poll()
        if (trackInfo == null) {
            reciteFinish()
            return
        }

        val evaluationList = hostViewModel?.createEvaluationData(
            trackInfo, viewModel.initRepo.subject, TrackMode.RECITE
        )
        if (evaluationList.isNullOrEmpty()) {
            NBLog.d(context.printerType(), TAG, "背诵创建评测数据为空")
            // 跳过没有评测数据的音轨
            startEvaluating()
            return
        }
        NBLog.d(context.printerType(), TAG, "startEvaluating：${trackInfo.track_text}")
        startEvaluationJob?.cancel()
        startEvaluationJob = launch {
            // Waits 200 ms before starting. Another call to startEvaluating cancels this job
            // first.
            delay(200)
            if (evaluationList.size == 1) {
                // A track with one item is evaluated by the host, and its states come back through
                // startListening.
                hostViewModel?.startEvaluationPlayTrack(evaluationList.first())
            } else {
                // A track with several items pauses the collector and hands over to the sentence
                // component, which later calls reciteLongSentenceFinish.
                stopListening()
                val component = PdpReciteSentenceComponent.getInstance(this@PdpReciteComponent, evaluationList)
                addChildComponent(binding.containerRecite, component)
            }
        }
    }


    internal fun reciteFinish(isError: Boolean = false) {
        viewModel.reciteState(ReciteState.Finish)
        evaluationComponent?.hide()
        // isError is passed through so the scores screen can tell an aborted session from a
        // completed one.
        addChildComponent(binding.containerRecite, PdpScoresComponent.getInstance(TrackMode.RECITE, "本次背诵成绩", binding.containerRecite, reciteResult, isError))
        show()
    }

    internal fun updateBtnStatus(enable: Boolean) {
        // Blue when enabled, grey when disabled.
        val colorResId: Int = if (enable) {
            Color.parseColor("#3CC5FB")
        } else {
            Color.parseColor("#888C92")
        }
        binding.btnStartRecite.setShapeFillColor(colorResId)
        binding.btnStartRecite.customEnable(enable)
    }


    private fun initObserver() {
        launch {
            viewModel.componentLifecycleFlow.collect {
                val (component, onCreate) = it
                if (component.componentType == ComponentType.EVALUATION_SCORES) {
                    // Opening a scores component hides the controls, and its removal (onCreate
                    // false) shows them again.
                    if (onCreate) enterEvaluationState() else show()
                }
            }
        }

        // 监听选择轨道
        launch {
            viewModel.reciteCheckedTrackInfoFlow.collect {
                val (checked, trackInfo) = it
                // A null trackInfo only refreshes the count and the button.
                if (trackInfo != null) {
                    if (checked) {
                        bookDataProvider.reciteSelectedTrackList.add(trackInfo)
                    } else {
                        bookDataProvider.reciteSelectedTrackList.remove(trackInfo)
                    }
                }
                // With 5 tracks, unchecking one shows "4/5" and keeps the button enabled.
                // Unchecking all shows "0/5" and disables it.
                setSelectedCount(bookDataProvider.reciteSelectedTrackList.size)
                if (bookDataProvider.reciteSelectedTrackList.isNotEmpty()) {
                    updateBtnStatus(true)
                } else {
                    updateBtnStatus(false)
                }
            }
        }

        launch {
            viewModel.restartEvaluationFlow.collect {
                evaluationComponent?.restartEvaluation(it)
            }
        }

        launch {
            // This value gates every tap handler above.
            viewModel.followReciteEnableFlow.collect { isInitialize = it }
        }

    }

    internal fun setSelectedCount(selectedCount: Int) {
        binding.tvCheckCount.text = "$selectedCount/$totalTrackCount"
        // The select-all box is checked only when every track is selected. With 0 of 0, it is
        // checked.
        binding.tvSelection.isChecked = selectedCount == totalTrackCount
    }

    private fun startListening() {
        collectJob?.cancel()
        // collectJob stays null when there is no host view model.
        collectJob = hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state ->
                    when (state) {
                        // 开始朗读
                        is EvaluationState.StartPlayTrack -> {
                            val evaluationData = state.evaluationData!!
                            // A restart re-evaluates the same data, while a first attempt goes
                            // through the countdown.
                            if (state.isRestart) {
                                hostViewModel?.restartEvaluation(evaluationData)
                            } else {
                                hostViewModel?.startEvaluationCountingDown(evaluationData)
                            }
                        }
                        // 评测中
                        is EvaluationState.Evaluating -> {
                            // Marks the track being recited.
                            viewModel.reciteState(ReciteState.Reciting(state.data.trackId))
                        }
                        is EvaluationState.EvaluationSuccess -> {
                            NBLog.d(
                                context.printerType(),
                                TAG,
                                "EvaluationSuccess:${state.data.showText}"
                            )
                            val evaluationData = state.data
                            reciteResult(evaluationData)
                            // The score is truncated to an Int before the comparison with 75, and
                            // a missing result counts as 0. For example, 75.9 becomes 75 and
                            // fails, while 76.0 passes.
                            if ((state.data.evaluationResult?.score?.toInt()
                                    ?: 0) > 75f
                            ) {
                                viewModel.reciteState(ReciteState.EvaluatedAnimation(state.data.trackId, true))
                                activity.playBookSound("sounds/背诵成功音效.mp3")
                            } else {
                                viewModel.reciteState(
                                    ReciteState.EvaluatedAnimation(
                                        state.data.trackId,
                                        false
                                    )
                                )
                                evaluateAfterAnimation()
                                activity.playBookSound("sounds/单句背诵失败音效.mp3")
                            }

                            // Waits 1 s so the cue can play. Only then is the track marked
                            // evaluated and the next one polled.
                            delay(1000)
                            viewModel.reciteState(ReciteState.Evaluated(getEvaluatedTrack(evaluationData)))
                            startEvaluating()
                        }

                        is EvaluationState.EvaluationFail -> {
                            NBLog.d(
                                context.printerType(),
                                TAG,
                                "背诵单句评测失败：${state.data.trackId}"
                            )
                            // The failed result is still recorded and saved. The session then ends
                            // with the error flag, and queued tracks stay unevaluated until the
                            // next start clears the queue.
                            reciteResult(state.data)
                            reciteFinish(true)
                        }

                        is EvaluationState.CancelEvaluate -> {
                            evaluationExit()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    private fun saveDataToDB(evaluation: EvaluationData) {
        // Saves only when a matching track is found and it has a book page.
        val trackInfo = getEvaluatedTrack(evaluation) ?: return
        trackInfo.bookPage?.let { viewModel.saveTrackReciteEvaluationToDB(it, trackInfo, evaluation) }
    }

    internal fun getEvaluatedTrack(evaluation: EvaluationData): TrackInfo? {
        // Delegates to the host's calculateEvaluationScore over the page's recite tracks. Returns
        // null when the page, its list or the host is missing.
        return viewModel.currentBookPage?.allReciteTrackInfoList?.let {
            hostViewModel?.calculateEvaluationScore(
                it, evaluation, TrackMode.RECITE
            )
        }
    }

    internal fun stopListening() {
        // Used while the sentence component handles a track with several items.
        collectJob?.cancel()
        collectJob = null
    }

    override fun show() {
        super.show()
        binding.root.visible()
        // The top tag animates in only when it is not already shown.
        if (binding.ivTopTag.visibility != View.VISIBLE || binding.ivTopTag.alpha == 0f) {
            AnimationHelper.showAlphaTranslateFromTopAnimate(
                binding.ivTopTag,
                animationDuration
            )
        }
        AnimationHelper.showAlphaTranslateFromBottomAnimate(
            binding.clCheck,
            animationDuration
        )
        AnimationHelper.showAlphaTranslateFromBottomAnimate(
            binding.btnStartRecite,
            animationDuration
        )
        // Bottom controls slide in from the left in landscape and from the bottom in portrait.
        if (viewModel.isLandscape()) {
            AnimationHelper.showAlphaTranslateFromLeftAnimate(
                binding.includeInteract.clBottomContainer,
                animationDuration
            )
        } else {
            AnimationHelper.showAlphaTranslateFromBottomAnimate(
                binding.includeInteract.clBottom,
                animationDuration
            )
        }
    }

    override fun hide() {
        super.hide()
        AnimationHelper.hideAlphaTranslateToTopAnimate(
            binding.ivTopTag,
            animationDuration
        )
        // Hides the same controls as at session start.
        enterEvaluationState()
    }

    internal fun enterEvaluationState() {
        AnimationHelper.hideAlphaTranslateToBottomAnimate(
            binding.clCheck,
            animationDuration
        )
        AnimationHelper.hideAlphaTranslateToBottomAnimate(
            binding.btnStartRecite,
            animationDuration
        )
        // Used at session start, when a scores component opens, and on hide.
        hideBottomButton(binding.includeInteract.clBottom, binding.includeInteract.clBottomContainer)
    }


    fun evaluationExit(error: Boolean = false) {
        NBLog.d(context.printerType(), TAG, "evaluationExit,error=$error")
        // Cancels a pending delayed start so no new track begins after exit.
        startEvaluationJob?.cancel()
        if (error) {
            reciteFinish(true)
        } else {
            viewModel.reciteState(ReciteState.Finish)
            // Restarts the collector, because a sentence component may have stopped it. The
            // selection controls are then shown again.
            startListening()
            show()
        }
    }

    /**
     * 背诵长句完成
     */
    fun reciteLongSentenceFinish(evaluation: EvaluationData) {
        // Resumes the flow paused in startEvaluating: marks the track evaluated, restarts the
        // collector and polls the next track.
        viewModel.reciteState(ReciteState.Evaluated(getEvaluatedTrack(evaluation)))
        startListening()
        startEvaluating()
    }


    fun evaluateAfterAnimation() {
        // Does nothing when animations are disabled in the SDK config. Otherwise both edges blink
        // with a 500 ms period.
        if (!PdpSDKManager.config.isEnableAnimation) return
        AnimationHelper.showRepeatAlpha(binding.errorBlinkLeft, 500)
        AnimationHelper.showRepeatAlpha(binding.errorBlinkRight, 500)
    }

    override fun onBackPressed(): Boolean {
        // Always consumes the back press after leaving recite mode.
        viewModel.exitReciteMode()
        return true
    }

    fun reciteResult(evaluationData: EvaluationData) {
        // The score button becomes usable as soon as any result arrives.
        binding.includeInteract.ivScore.customEnable(true)
        // 更新eva轨道信息
        getEvaluatedTrack(evaluationData)?.let { viewModel.updateEvaluationTrack(it) }
        // 保存评测结果
        saveDataToDB(evaluationData)
        // 替换评测结果
        reciteResult.find { it.trackId == evaluationData.trackId && it.evaluationId == evaluationData.evaluationId }?.let {
            // The result replaces the placeholder at the same index, keeping track order. With no
            // matching trackId and evaluationId, the list is left as it is.
            val index = reciteResult.indexOf(it)
            reciteResult.removeAt(index)
            reciteResult.add(index, evaluationData)
        }
    }

    fun restartEvaluation(restartEvaluation: Boolean) {
        // Does nothing when no evaluation child exists yet.
        evaluationComponent?.restartEvaluation(restartEvaluation)
    }

    override fun release() {
        super.release()
        // Clears the shared selection list, as initData and assembleData also do.
        bookDataProvider.reciteSelectedTrackList.clear()
    }

}
