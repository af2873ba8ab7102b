/*
 * Suspending function object that polls every 200 ms until the track's page reports its resources
 * loaded, then swaps the old start or end repeat flag for a new animated image just above the
 * track. It reads the container and the flag removal from the delegate, so the delegate must be
 * initialised first.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.ViewGroup
import android.widget.ImageView
import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AddFlagViewWhenReady(
    private val trackInfo: TrackInfo,
    private val delegate: RepeatReadingTrackClickDelegate,
    private val startFlag: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //等待页面资源加载完成
        while (true) {
            // A null page counts as not loaded, so the loop ends only when the page reports
            // complete or the scope is cancelled during the delay.
            if(trackInfo.bookPage?.resourceLoadComplete() == true)break
            delay(200)
        }
        delegate.removeFlagView(startFlag)
        val dest = delegate.container.context.tabletDp2px(22f).toInt()
        val offset = delegate.container.context.tabletDp2px(6f)
        val flagView = ImageView(delegate.container.context)
        val trackRect = trackInfo.getShowRect()
        trackRect.left += offset
        //将 view 放在轨迹上方
        trackRect.top -= dest

        // Example: if dest is 22 and offset 6, a track at left 100, top 50 gives a flag at 106,
        // 28, 128, 50.
        trackRect.right = trackRect.left + dest
        trackRect.bottom = trackRect.top + dest
        flagView.setTag(R.id.tag_element_rect, RepeatFlagTag(trackRect,startFlag))
        flagView.loadGif(if (startFlag) R.drawable.pdp_repeat_start_gif else R.drawable.pdp_repeat_end_gif)
        delegate.container.addView(flagView, 0, ViewGroup.LayoutParams(dest, dest))
    }
}
