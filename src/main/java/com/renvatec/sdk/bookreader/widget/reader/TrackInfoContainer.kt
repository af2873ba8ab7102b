/*
 * Draws a page's audio tracks (sentences) as views and keeps them in step with the reader's view
 * model. Coroutines in the activity's lifecycleScope collect the view model's flows. A mode change
 * rebuilds the follow or recite views one at a time under addTrackJob, playing a sound for each
 * track. The playing track gets its own outline view in trackView. Recite states then show, hide,
 * check and animate the recite views, while delegates handle score tags and tips. addTrackJob also
 * holds back playTrackInfo until the staggered add has finished.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.FollowTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.IFollowTrackClick
import com.renvatec.sdk.bookreader.delegate.track.IReciteTrackTips
import com.renvatec.sdk.bookreader.delegate.track.IRepeatReadingTrackClick
import com.renvatec.sdk.bookreader.delegate.track.ITrackFollowAndReciteTag
import com.renvatec.sdk.bookreader.delegate.track.ReciteTrackTipsDelegate
import com.renvatec.sdk.bookreader.delegate.track.RepeatReadingTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.TrackFollowAndReciteTagDelegate
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each of the four interfaces is implemented by its own delegate instance, created once per
 * container.
 */
class TrackInfoContainer constructor(
    context: Context, attributeSet: AttributeSet
) : BaseElementContainer<TrackInfo>(context, attributeSet),
    IFollowTrackClick by FollowTrackClickDelegate(),
    IRepeatReadingTrackClick by RepeatReadingTrackClickDelegate(),
    IReciteTrackTips by ReciteTrackTipsDelegate(),
    ITrackFollowAndReciteTag by TrackFollowAndReciteTagDelegate() {

    /**
     * Parent job of the coroutine that adds views one by one. It is active while views are still
     * being added, and playTrackInfo waits for it. Cancelling or completing it also cancels the
     * sound job through invokeOnCompletion. A mode change, a follow click, SelectAll and
     * Recitation all cancel it.
     */
    var addTrackJob: CompletableJob? = null

    /**
     * Last recite state received while this is the current page; cleared on every mode change.
     */
    var reciteState: ReciteState? = null

    /**
     * The single view that outlines the playing track; each playTrackInfo call replaces it.
     */
    private var trackView: TrackElementView? = null

    /**
     * Newest track passed to playTrackInfo. A delayed retry runs only if its track still equals
     * this, so only the latest request survives.
     */
    private var requestedTrack: TrackInfo? = null

    init {
        clipChildren = false
        // Hands this container to three of the delegates here; the recite tips delegate gets it
        // later, in enterReciteMode.
        initRepeatReadingTrackClick(this)
        initTag(this)
        setFollowContainer(this)

        activity.player.addListener(object : PlayerListener {
            override fun onPlayerStateChanged(state: Int) {

            }

            override fun onVolumeChanged(volume: Float) {
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onProgressUpdate(progress: Long) {
            }

            override fun onPlayerError(error: Exception) {
            }

            override fun onPlayerSpeedChanged(speed: Float) {
            }

            override fun onEvents(player: IMediaPlayer, events: Player.Events) {

            }
        })
    }

    override fun initContainerData() {
        // Starts every flow collector for this container.
        flowStatusCollect()
    }

    /**
     * 点中本页的音轨: 复读时定起止, 跟读时交给跟读, 其余 (点读、连读) 播放它
     */
    override fun onElementClick(elementInfo: BaseElementInfo): Boolean {
        // Returns false for non-track elements and for tracks not on this page, so such clicks are
        // left unhandled here.
        val track = elementInfo as? TrackInfo ?: return false
        if (!getElementInfoList().contains(track)) return false
        when (viewModel.getCurrentTrackMode()) {
            TrackMode.REPEAT_READING -> viewModel.setRepeatStartOrEndTrack(track)
            // emit suspends, so the follow click is sent from a coroutine started by mLaunch.
            TrackMode.FOLLOW_READING -> viewModel.mLaunch { viewModel._followTrackClickFlow.emit(track) }
            else -> viewModel.setCurrentPlayTrack(track)
        }
        return true
    }

    override fun flowStatusCollect() {
        // Each collector runs in the activity's lifecycleScope, so it lives as long as the
        // activity rather than this view.
        activity.lifecycleScope.launch {
            viewModel.currentTrackModeFlow.collect {
                // Follow and recite modes fill the children with per-track views, so those are
                // cleared when viewModel.lastTrackMode is either of them.
                if (viewModel.lastTrackMode == TrackMode.FOLLOW_READING || viewModel.lastTrackMode == TrackMode.RECITE) {
                    removeAllViews()
                }
                // Drops the old recite state and stops any unfinished staggered add before the new
                // mode is set up.
                reciteState = null
                addTrackJob?.cancel()
                // Only the current page rebuilds its views; other pages are left as they are.
                if (isCurrentPage()) {
                    when {
                        it.isFollow() -> {
                            // 跟读模式
                            enterFollowMode()
                        }

                        it.isRecite() -> {
                            // 背诵模式
                            enterReciteMode()
                        }
                    }
                }
            }
        }

        activity.lifecycleScope.launch {
            viewModel.currentPlayTrackFlow.collect {
                // 只在音轨所在的页上描出正在播放的音轨
                if (it != null && getElementInfoList().contains(it)) playTrackInfo(it) else removeTrackElementView()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // The repeat-read range changed, so the start/end flags on the tracks are redrawn.
                updateTrackFlagState()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.componentLifecycleFlow.collect { (component, newState) ->
                if (!isCurrentPage()) return@collect
                when (component.componentType) {
                    // Closing the follow evaluation, or opening the result component, brings back
                    // all follow tracks and score tags.
                    ComponentType.EVALUATION_FOLLOW -> {
                        if (!newState) {
                            showAllFollowTrack()
                            showScoreTag()
                        }
                    }

                    ComponentType.EVALUATION_RESULT -> {
                        if (newState) {
                            showAllFollowTrack()
                            showScoreTag()
                        }
                    }

                    ComponentType.EVALUATION_SCORES -> {
                        // The scores component toggles a shadow on every follow and recite view.
                        children.forEach {
                            when (it) {
                                is TrackFollowElementView -> {
                                    it.showTrackShadow(newState)
                                }

                                is TrackReciteElementView -> {
                                    it.showTrackShadow(newState)
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // 点击跟读句子时，停止添加句子并隐藏得分标签
        activity.lifecycleScope.launch {
            viewModel.followTrackClickFlow.collect { trackInfo ->
                if (trackInfo != null) {
                    addTrackJob?.cancel()
                    hideScoreTag()
                }
            }
        }

        // 长句拆分时隐藏得分标签
        activity.lifecycleScope.launch {
            viewModel.scoreTrackClickFlow.collect { trackInfo ->
                if (trackInfo?.hasLongSentenceSplit() == true) {
                    hideScoreTag()
                }
            }
        }

        // 跟读得分显示
        activity.lifecycleScope.launch {
            viewModel.updateEvaluationTrackFlow.collect {
                updateScoreTag(it)
            }
        }

        // 背诵状态监听
        activity.lifecycleScope.launch {
            viewModel.reciteStateFlow.collect {
                // Other pages ignore recite states and keep their previous reciteState.
                if (!isCurrentPage()) return@collect
                reciteState = it

                when (it) {
                    is ReciteState.SelectAll -> {
                        // Select-all stops the staggered add and checks or unchecks only the
                        // recite views already added.
                        addTrackJob?.cancel()
                        children.forEach { child ->
                            if (child is TrackReciteElementView) {
                                child.checkTrack(it.isSelect)
                            }
                        }
                    }

                    is ReciteState.Recitation -> {
                        // it.data is the list of track ids to recite. Listed views are shown and
                        // unlisted ones hidden, and all are made unclickable. Each shown view gets
                        // its position in the list; for data [7, 3], the view for track 3 gets
                        // index 1.
                        addTrackJob?.cancel()
                        NBLog.d(context.printerType(), TAG, "开始背诵：${it.data}")
                        children.forEach { child ->
                            if (child is TrackReciteElementView) {
                                val info = child.elementInfo ?: return@forEach
                                val isVisible = it.data.contains(info.track_id)
                                child.visibility = if (isVisible) View.VISIBLE else View.GONE
                                child.isClickable = false
                                if (isVisible) {
                                    child.startRecite(it.data.indexOf(info.track_id), info)
                                }
                            }
                        }
                        hideScoreTag()
                    }

                    is ReciteState.Reciting -> {
                        // Marks only the view whose track id matches the one being recited now.
                        children.forEach { child ->
                            if (child is TrackReciteElementView) {
                                val info = child.elementInfo ?: return@forEach
                                if (info.track_id == it.data) {
                                    child.recitingTrack()
                                }
                            }
                        }
                    }

                    is ReciteState.ReciteTips -> {
                        val data = it.data
                        // Tips show only when this container holds a recite view for that track
                        // and the data is non-null; otherwise they are hidden.
                        val isHint = children.any { child ->
                            child is TrackReciteElementView && child.elementInfo?.track_id == data?.track_id
                        }
                        if (data != null && isHint) {
                            showReciteTips(data)
                        } else {
                            hideReciteTips()
                        }
                    }

                    is ReciteState.Evaluated -> {
                        // Marks the matching view as recited, then refreshes its score tag and
                        // removes the success animation.
                        val data = it.track
                        children.forEach { child ->
                            if (child is TrackReciteElementView) {
                                if (child.elementInfo?.track_id == data?.track_id) {
                                    child.recitedTrack()
                                }
                            }
                        }
                        updateScoreTag(it.track)
                        hideReciteSuccessLottie()
                    }

                    is ReciteState.EvaluatedAnimation -> {
                        // Finds the recite view for the evaluated track id. return@collect ends
                        // only this emission when the view has no element info.
                        val data = children.find { child ->
                            (child as? TrackReciteElementView)?.elementInfo?.track_id == it.data
                        }
                        val success = it.success
                        if (data is TrackReciteElementView) {
                            val info = data.elementInfo ?: return@collect
                            data.shakeSelf()
                            if (success) {
                                showReciteSuccessLottie(info)
                            }
                        }
                    }

                    // Ends recitation: every recite view is made visible and clickable again and
                    // faded in. Score tags return and the select layer is raised above the track
                    // views.
                    ReciteState.Finish -> {
                        children.forEach {
                            if (it is TrackReciteElementView) {
                                it.visibility = View.VISIBLE
                                it.reciteFinish()
                                it.isClickable = true
                                AnimationHelper.alphaIn(it, BaseComponent.animationDuration)
                            }
                        }
                        showScoreTag()
                        hideReciteSuccessLottie()
                        bringSelectLayerToFront()
                    }

                    else -> {}
                }
            }
        }
    }

    override fun getElementInfoList(): MutableList<TrackInfo> {
        // With no page this returns a new empty list, so changes made to it are not kept.
        return bookPage?.track_info ?: mutableListOf()
    }

    /**
     * Clears the page and starts the sound job. It then replaces addTrackJob and adds one follow
     * view per interval. complete() at the end lets the job finish, which cancels the sound job
     * and releases playTrackInfo. With 30 tracks, views take 30 × 50 = 1500 ms but sounds need
     * 3000 ms, so the remaining sounds are cut off.
     */
    fun enterFollowMode() {
        removeAllViews()
        val singleEntries = getElementInfoList()
        val playJob = getPlayAddTrackSoundJob(singleEntries)
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob().also { it.invokeOnCompletion { playJob.cancel() } }
        // The launched coroutine becomes a child of addTrackJob, so cancelling that job stops the
        // adding.
        activity.lifecycleScope.launch(addTrackJob ?: EmptyCoroutineContext) {
            val interval = getAddViewInterval(singleEntries.size)
            singleEntries.forEach {
                TrackFollowElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(interval)
            }
            addTrackJob?.complete()
        }
    }

    fun enterReciteMode() {
        // Same steps as enterFollowMode, but it builds recite views and first gives this container
        // to the recite tips delegate.
        removeAllViews()
        initReciteTips(this)
        val singleEntries = getElementInfoList()
        val playJob = getPlayAddTrackSoundJob(singleEntries)
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob().also { it.invokeOnCompletion { playJob.cancel() } }
        activity.lifecycleScope.launch(addTrackJob ?: EmptyCoroutineContext) {
            val interval = getAddViewInterval(singleEntries.size)
            singleEntries.forEach {
                TrackReciteElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(interval)
            }
            addTrackJob?.complete()
        }
    }

    /**
     * More tracks means a shorter gap between added views. For example, 8 tracks give 200 ms each,
     * about 1.6 s in total, and 41 or more give 40 ms.
     */
    private fun getAddViewInterval(length: Int): Long {
        return when {
            length <= 5 -> 400
            length <= 10 -> 200
            length <= 20 -> 100
            length <= 40 -> 50
            else -> 40
        }
    }

    /**
     * Plays one sound per track, 100 ms apart. It is a child of lifecycleScope, not addTrackJob,
     * so it stops only through that job's completion handler or the activity's end.
     */
    private fun getPlayAddTrackSoundJob(list: List<TrackInfo>): Job = activity.lifecycleScope.launch {
        list.forEach { _ ->
            activity.playBookSound("sounds/跟读框出现.mp3")
            delay(100)
        }
    }

    /**
     * While views are still being added, this retries every 200 ms. If A is requested and then B
     * arrives within 200 ms, A's retry sees requestedTrack == B and drops out. Once adding is
     * done, the old outline is removed and a new one plays.
     */
    fun playTrackInfo(trackInfo: TrackInfo) {
        requestedTrack = trackInfo
        if (addTrackJob?.isActive == true) {
            // 句子还在逐个添加中，稍后再试
            activity.lifecycleScope.launch {
                delay(200)
                if (requestedTrack == trackInfo) playTrackInfo(trackInfo)
            }
            return
        }
        removeTrackElementView()
        trackView = TrackElementView(context).also { it.addElementToPage(this, trackInfo) }
        trackView?.playTrackInfo()
    }

    private fun removeTrackElementView() {
        // Also clears requestedTrack, so any pending retry stops.
        trackView?.let { it.stopPlayTrackInfo(); removeView(it) }
        trackView = null
        requestedTrack = null
    }

}
