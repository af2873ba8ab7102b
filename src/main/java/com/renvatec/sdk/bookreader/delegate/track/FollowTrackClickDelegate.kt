/*
 * Fades back in every TrackFollowElementView child of the container that is currently GONE, using
 * the shared component animation duration. setFollowContainer must be called before
 * showAllFollowTrack, because the container is lateinit.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import androidx.core.view.children
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.nb_tools.animation.AnimationHelper

/**
 * 跟读轨道点击事件
 *
 */
class FollowTrackClickDelegate : IFollowTrackClick {
    private lateinit var container: TrackInfoContainer

    override fun setFollowContainer(container: TrackInfoContainer) {
        this.container = container
    }

    override fun showAllFollowTrack() {
        // 淡入显示所有被隐藏的跟读轨道
        container.children.forEach {
            // Only GONE follow views are animated. Visible or INVISIBLE follow views and other
            // children are left untouched.
            if (it is TrackFollowElementView && it.visibility == View.GONE) {
                AnimationHelper.alphaIn(it, BaseComponent.animationDuration)
            }
        }
    }
}
