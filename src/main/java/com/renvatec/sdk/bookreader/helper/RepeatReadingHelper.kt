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
        activity.lifecycleScope.launch { viewModel.repeatReadingContentPairFlow.collect(RepeatReadingTrackPairCollector(this@RepeatReadingHelper)) }
    }

    override fun exit() {
        viewModel.exitRepeatReadingMode()
    }

    override fun getTrackList(): List<TrackInfo> {
        // Gives exactly two tracks, first then second, or an empty list when no pair is set.
        return viewModel.repeatReadingContentPairFlow.value?.let {
            listOf(it.first, it.second)
        } ?: emptyList()
    }

    override fun readingMode(): TrackMode = TrackMode.REPEAT_READING

}
