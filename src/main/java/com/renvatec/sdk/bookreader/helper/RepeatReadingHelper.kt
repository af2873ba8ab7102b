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
    }

    override fun exit() {
        viewModel.exitRepeatReadingMode()
    }

    override fun getTrackList(): List<TrackInfo> {
        // The start track, then the end track once chosen; empty when no range is set.
        return viewModel.repeatReadScopeTrackFlow.value?.let {
            listOfNotNull(it.first, it.second)
        } ?: emptyList()
    }

    override fun readingMode(): TrackMode = TrackMode.REPEAT_READING

}
