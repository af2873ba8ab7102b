/*
 * Hosts a video element with a player and a translation overlay, both filling the element. The
 * player is passed to a VideoTranslationProcessor when the view is constructed. Each time element
 * info is set, that processor is started with the new info. The layout rect is recomputed from the
 * view's measured height, anchored at the rect's bottom.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView
import com.renvatec.sdk.bookreader.widget.reader.translation.VideoTranslationProcessor
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView
import com.renvatec.sdk.reader.R

/**
 * 视频组件
 *
 */
internal class VideoElementView(context: Context) : BaseElementView<VideoInfo>(context) {

    /**
     * The lazy value is created during construction anyway, because the videoTranslationTask
     * initializer and init both read it.
     */
    private val playerView by lazy {
        NBPlayerView(context).apply {
            // 使用ID来使视图管理器调用onSaveInstanceState和onRestoreInstanceState，恢复控件播放记录
            id = R.id.playerView
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    private val translationView by lazy {
        TranslationView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    // 使用视频翻译类初始化播放控制器
    private val videoTranslationTask = VideoTranslationProcessor(viewModel, playerView)

    init {
        addPlayerView()
    }

    private fun addPlayerView() {
        addView(playerView)
        // It is added after the player, so it is drawn above it.
        addView(translationView)
    }

    override fun addElementToPage(container: BaseElementContainer<*>, elementInfo: VideoInfo): BaseElementView<VideoInfo> {
        return super.addElementToPage(container, elementInfo)
    }

    override fun onElementClick() {
    }

    override fun initElementInfo(info: VideoInfo, isAdd: Boolean) {
        // The base setup runs first, and processing then restarts for every info passed in,
        // including re-initialisation.
        super.initElementInfo(info, isAdd)
        videoTranslationTask.startProcess(info)
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        // The bottom is kept and the height follows the measured height. Example: bottom 900 and
        // measuredHeight 300 give top 600. Before measurement, measuredHeight is 0, so the rect
        // has zero height.
        rectF.top = rectF.bottom - measuredHeight
        return rectF
    }
}
