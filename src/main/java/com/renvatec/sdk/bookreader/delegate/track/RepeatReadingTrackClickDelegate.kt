package com.renvatec.sdk.bookreader.delegate.track

import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.sdk_rj.R

/**
 * 重复报读 track 实现
 */
class RepeatReadingTrackClickDelegate: IRepeatReadingTrackClick {

    private lateinit var viewModel:BookVM
    internal lateinit var container: TrackInfoContainer

    init {
        JniLib1737531201.cV(this, 407)
    }

    override fun initRepeatReadingTrackClick(container: TrackInfoContainer) {
        JniLib1737531201.cV(this, container, 405)
    }

    override fun updateTrackFlagState() {
        JniLib1737531201.cV(this, 406)
    }

    /**
     * 移除已有的 repeat flag view
     * @param start  是否为 start flag
     */
    internal fun removeFlagView(start: Boolean) {
        // Walks children from last to first so removing one does not shift the indices still to
        // visit. Only the first match found is removed, then it returns.
        for (index in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(index)
            // Children without a RepeatFlagTag give null, and null never equals start, so they are
            // skipped.
            val flagTag = child.getTag(R.id.tag_element_rect) as? RepeatFlagTag
            if(flagTag?.start == start) {
                container.removeView(child)
                return
            }
        }
    }

    private fun addOrRemoveFlag(trackInfo: TrackInfo, startFlag: Boolean) {
        JniLib1737531201.cV(this, trackInfo, startFlag, 409)
    }

    private fun addFlagView(trackInfo: TrackInfo, startFlag: Boolean) {
        JniLib1737531201.cV(this, trackInfo, startFlag, 408)
    }
}
