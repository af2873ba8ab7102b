/*
 * Keeps the start and end flags of the repeat-reading range in step with the view model's scope
 * flow. updateTrackFlagState reads the current range and, for each end, launches an
 * AddFlagViewWhenReady job or removes that flag. Flags are found again through their
 * RepeatFlagTag, and initRepeatReadingTrackClick must run before any other call.
 */
package com.renvatec.sdk.bookreader.delegate.track

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.bookViewModel
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * 重复报读 track 实现
 */
class RepeatReadingTrackClickDelegate: IRepeatReadingTrackClick {

    private lateinit var viewModel:BookVM
    internal lateinit var container: TrackInfoContainer

    override fun initRepeatReadingTrackClick(container: TrackInfoContainer) {
        this.container = container
        viewModel = container.context.bookViewModel
    }

    override fun updateTrackFlagState() {
        // 复读范围的起止音轨各放一个标记, 没有范围时都移除
        val scope = viewModel.repeatReadScopeTrackFlow.value
        if (scope == null) {
            removeFlagView(true)
            removeFlagView(false)
            return
        }
        addOrRemoveFlag(scope.first, true)
        scope.second?.let { addOrRemoveFlag(it, false) } ?: removeFlagView(false)
    }

    /**
     * 移除已有的 repeat flag view
     * @param start  是否为 start flag
     */
    internal fun removeFlagView(start: Boolean) {
        // Scans from the topmost child down and removes only the first flag of the matching kind.
        // Views without a RepeatFlagTag cast to null and never match.
        for (index in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(index)
            val flagTag = child.getTag(R.id.tag_element_rect) as? RepeatFlagTag
            if(flagTag?.start == start) {
                container.removeView(child)
                return
            }
        }
    }

    private fun addOrRemoveFlag(trackInfo: TrackInfo, startFlag: Boolean) {
        // 只在音轨所在的页上放标记
        if (container.getElementInfoList().contains(trackInfo)) addFlagView(trackInfo, startFlag) else removeFlagView(startFlag)
    }

    private fun addFlagView(trackInfo: TrackInfo, startFlag: Boolean) {
        (container.context as LifecycleOwner).lifecycleScope.launch {
            // Runs in the context's lifecycle scope, so a pending wait for page resources ends
            // when that lifecycle is destroyed. The cast requires the container's context to be a
            // LifecycleOwner.
            AddFlagViewWhenReady(trackInfo, this@RepeatReadingTrackClickDelegate, startFlag).invoke(this)
        }
    }
}
