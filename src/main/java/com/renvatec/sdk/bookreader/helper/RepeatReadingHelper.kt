package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.launch

/**
 * 重复跟读专用
 */
class RepeatReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity) {

    init {
        // A null pair stops reading, and a complete pair restarts it.
        activity.lifecycleScope.launch { viewModel.repeatReadScopeTrackFlow.collect(RepeatReadingTrackPairCollector(this@RepeatReadingHelper)) }
        // 退出复读时清掉选好的起止
        activity.lifecycleScope.launch { viewModel.currentTrackModeFlow.collect { if (it != TrackMode.REPEAT_READING) viewModel._repeatReadScopeTrackFlow.value = null } }
    }

    override fun exit() {
        // 读完结束片段后从起始片段再来, 直到退出复读
        currentPlayTrack = null
        startReading()
    }

    override fun getTrackList(): List<TrackInfo> {
        // The tracks from the start track to the end track (the start alone until the end is chosen), in book order;
        // empty when no range is set.
        val (start, end) = viewModel.repeatReadScopeTrackFlow.value ?: return emptyList()
        val span = start.startRunningTime..(end ?: start).startRunningTime
        return bookDataProvider.allTrackList.orEmpty().filter { it.startRunningTime in span }.sortedBy { it.startRunningTime }
    }

    override fun readingMode(): TrackMode = TrackMode.REPEAT_READING

}
