/*
 * Drives continue reading for the book reader by collecting three view-model flows in the
 * activity's lifecycle scope, so the collectors end with that scope. A track-mode change starts or
 * stops reading, a true completion flag or a setting component event stops it, and exit hands off
 * to the view model. The track list is limited to the current page and the pages after it.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import kotlinx.coroutines.launch

/**
 * 连续跟读专用
 */
class ContinueReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity) {

    init {
        activity.lifecycleScope.launch { viewModel.currentTrackModeFlow.collect(ContinueReadingTrackModeCollector(this@ContinueReadingHelper)) }
        activity.lifecycleScope.launch { viewModel.completePlayTrackFlowForContinue.collect(ContinueReadingFlagCollector(this@ContinueReadingHelper)) }
        activity.lifecycleScope.launch { viewModel.componentLifecycleFlow.collect(ContinueReadingSettingCollector(this@ContinueReadingHelper)) }
    }

    override fun exit() {
        viewModel.exitContinueReadingMode()
    }

    override fun getTrackList(): List<TrackInfo> {
        // The book's tracks in continue order (each chain of continue ids kept together), from the current page on.
        val page = viewModel.getCurrentBookPage() ?: return emptyList()
        // A track with no page counts as page index 0, so it is kept only when the current page
        // index is 0 or lower.
        return bookDataProvider.allTrackList.orEmpty().filter { (it.bookPage?.verticalPageIndex ?: 0) >= page.verticalPageIndex }
    }

    override fun readingMode(): TrackMode = TrackMode.CONTINUE_READING

}
