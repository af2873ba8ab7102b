/*
 * Handles the video elements of the current page. A click on a video in this page's video_info
 * list makes it the view model's current video and returns true; any other click returns false.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.VideoInfo

/**
 * 本页的视频: 点中的视频成为当前播放的视频
 */
class VideoInfoContainer constructor(
    context: Context, attributeSet: AttributeSet
) : BaseElementContainer<VideoInfo>(context, attributeSet) {

    override fun initContainerData() {}

    override fun flowStatusCollect() {}

    override fun onElementClick(elementInfo: BaseElementInfo): Boolean {
        val video = elementInfo as? VideoInfo ?: return false
        if (!getElementInfoList().contains(video)) return false
        viewModel.setCurrentPlayVideo(video)
        return true
    }

    override fun getElementInfoList(): MutableList<VideoInfo> {
        // With no page or no list this gives an empty list, so every click check fails.
        return bookPage?.video_info ?: mutableListOf()
    }
}
