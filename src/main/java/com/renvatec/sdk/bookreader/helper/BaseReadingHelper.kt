/*
 * Reads a book aloud track by track. startReading loads the subclass's track list, then either
 * turns to the page holding the chosen track or hands that track to BookVM. Each STATE_ENDED from
 * the player, and each page change, moves on to the next track until none is left and exit() is
 * called. isEnterReading and the pause flow together separate reading, paused and stopped:
 * pauseReading keeps isEnterReading true, so continueReading resumes the player, while stopReading
 * clears it, so continueReading starts over. The player and page listeners are registered at
 * construction and removed when the activity is destroyed.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BaseReadingHelper(protected val activity: BookReaderActivity) :
    BookPageChangeListener {

    private var isEnterReading: Boolean = false

    private val _isPauseReadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPauseReadingFlow: StateFlow<Boolean> = _isPauseReadingFlow

    protected val viewModel: BookVM by lazy {
        ViewModelProvider(activity)[BookVM::class.java]
    }

    protected val bookDataProvider: BookDataProvider by lazy<BookDataProvider> {
        activity.bookDataProvider
    }

    var currentPlayTrack: TrackInfo? = null
        internal set

    // 当前片段在列表中的下一个片段，没有当前片段时取第一个
    private val nextPlayTrack: TrackInfo?
        get() {
            // indexOf gives -1 when currentPlayTrack is null or not in the list, so the result is
            // then the first track. With three tracks and the current one at index 2, getOrNull(3)
            // is null and playNextTrackInfo calls exit().
            val index = allTrackInfoList.indexOf(currentPlayTrack)
            return allTrackInfoList.getOrNull(index + 1)
        }

    var allTrackInfoList: List<TrackInfo> = emptyList()
        private set
    abstract fun getTrackList(): List<TrackInfo>

    init {
        // 播放结束后自动进入下一个片段
        val playerListener = object : PlayerListener {
            override fun onPlayerError(error: Exception) {
                // Player events are acted on only when the view model's current track mode matches
                // this helper's readingMode.
                if (isTargetReadingMode()) stopReading()
            }

            override fun onPlayerStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED && isTargetReadingMode()) {
                    trackPlayEndToNext()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onEvents(player: IMediaPlayer, events: Player.Events) {
            }

            override fun onPlayerSpeedChanged(speed: Float) {
            }

            override fun onProgressUpdate(progress: Long) {
            }

            override fun onVolumeChanged(volume: Float) {
            }
        }
        activity.player.addListener(playerListener)
        // 翻页后接着读 (onBookPageChange)
        viewModel.addPageChangeListener(this)

        activity.lifecycleScope.launch {
            viewModel.currentPlayTrackFlow.collect { info ->
                if (info == null) return@collect
                currentPlayTrack = info
                isPauseReading(false)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.currentPlayVideoFlow.collect { info ->
                if (info == null) return@collect
                // the first track that goes with the video
                currentPlayTrack = bookDataProvider.allTrackList?.firstOrNull { it.relatedVideoInfo == info }
                isPauseReading(false)
            }
        }

        this.activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stopReading()
                activity.player.removeListener(playerListener)
                viewModel.removePageChangeListener(this@BaseReadingHelper)
            }
        })
    }

    fun inProcess(): Boolean = isEnterReading

    val isPause: Boolean get() = this._isPauseReadingFlow.value

    /**
     * Emits from a coroutine in the activity's lifecycle scope, where pauseReading sets the value
     * directly.
     */
    private fun isPauseReading(isPauseReading: Boolean) {
        activity.lifecycleScope.launch {
            _isPauseReadingFlow.emit(isPauseReading)
        }
    }

    /**
     * 暂停阅读
     */
    fun pauseReading() {
        _isPauseReadingFlow.update { true }
        activity.player.pause()
    }

    /**
     * 切页后延迟继续阅读下一个片段，暂停中则稍后再检查
     */
    private fun pageChangeContinueRead(bookPage: BookPage) {
        if (!isEnterReading) return
        // While paused, this rechecks every 500 ms until reading resumes, and the loop ends once
        // stopReading clears isEnterReading.
        if (isPause) {
            activity.lifecycleScope.launch {
                delay(500L)
                pageChangeContinueRead(bookPage)
            }
        } else {
            activity.lifecycleScope.launch {
                delay(500L)
                // startReading set currentPlayTrack to the track before its target, so the next
                // track is the one that caused the page turn.
                playNextTrackInfo()
            }
        }
    }

    abstract fun readingMode(): TrackMode

    fun continueReading() {
        if (this._isPauseReadingFlow.value) {
            _isPauseReadingFlow.update { false }
            // 暂停的接着放, 停止了的从当前片段重新读
            if (isEnterReading) activity.player.play() else startReading()
        } else {
            // When not paused, the current track is skipped and the next one starts.
            playNextTrackInfo()
        }
    }

    private fun playNextTrackInfo() {
        nextPlayTrack?.let { nextTrackInfo ->
            currentPlayTrack = nextTrackInfo
            if (isTargetReadingMode()) {
                startReading()
            } else {
                // If the view model's mode no longer matches this helper, advancing stops reading
                // instead of playing.
                stopReading()
            }
        } ?: exit()
    }

    private fun trackPlayEndToNext() {
        // End of playback is ignored after stopReading or pauseReading.
        if (!isEnterReading || isPause) return
        playNextTrackInfo()
    }

    abstract fun exit()

    /**
     * 停止、退出阅读
     */
    internal fun stopReading() {
        isEnterReading = false
        // Stopping also marks the flow paused, so a later continueReading starts reading again.
        _isPauseReadingFlow.update { true }
    }

    internal open fun startReading() {
        isEnterReading = true
        // The list is re-read on each start, so nextPlayTrack and needPlayVideoInfo see the
        // subclass's current tracks.
        allTrackInfoList = getTrackList()
        isPauseReading(false)
        // 读当前片段 (不在列表里时从列表的第一个起); 它在别的页上时先翻过去, 翻页后 (onBookPageChange) 再读它
        val track = currentPlayTrack?.takeIf { allTrackInfoList.contains(it) } ?: allTrackInfoList.firstOrNull() ?: return
        val pageIndex = viewModel.getBookPageList().indexOfFirst { it.allTrackInfoList.contains(track) }
        if (pageIndex != -1 && pageIndex != bookDataProvider.currentPageIndex) {
            // Steps back one track so that playNextTrackInfo lands on the target after the page
            // turn. Say the target is at index 4 on page 2 while page 1 is shown: current becomes
            // index 3, the jump fires onBookPageChange, and 500 ms later index 4 is started again,
            // now on its own page. For index 0, getOrNull(-1) gives null, which nextPlayTrack also
            // maps to the first track.
            currentPlayTrack = allTrackInfoList.getOrNull(allTrackInfoList.indexOf(track) - 1)
            viewModel.jumpSpecificPageIndex(pageIndex)
        } else {
            // A pageIndex of -1 means no page holds the track, so it is handed over without
            // turning.
            viewModel.setCurrentPlayTrack(track)
        }
    }

    /**
     * 检测 针对子类是否需要开启阅读
     */
    internal fun isTargetReadingMode(): Boolean = viewModel.getCurrentTrackMode() == readingMode()

    /**
     * 判断该 Track 是否需要播放视频
     */
    fun needPlayVideoInfo(trackInfo: TrackInfo): Boolean = isEnterReading && trackInfo == allTrackInfoList.firstOrNull()

    /**
     * 切页后继续阅读
     */
    override fun onBookPageChange(index: Int, bookPage: BookPage) {
        // bookPage is only carried through the retry loop, and index is not used.
        pageChangeContinueRead(bookPage)
    }

}
