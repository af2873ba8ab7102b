/*
 * Provides shared enter and exit animations for the reading panels, using ViewCompat property
 * animators that all last BaseComponent.animationDuration. The enter function places both views at
 * their start offsets directly and animates them back to zero. The exit function animates to those
 * same offsets while fading out. Only the bottom panel's animator gets the end listener, so end
 * runs when that animator finishes.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.view.View
import androidx.core.view.ViewCompat
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener

/**
 * 复读、连读面板的进出场: 顶部标签从其高度之上滑下; 底部面板横屏时从左侧滑入 landscapeWidth, 竖屏时从下方升起
 * portraitHeight。退场反向, 结束时调用 end。
 */
internal fun slideInReadingPanel(topTag: View, bottom: View, isLandscape: Boolean, landscapeWidth: Int, portraitHeight: Int, end: (() -> Unit)? = null) {
    // Uses measuredHeight, so the view must already be measured; at 0 the tag only fades in
    // without sliding.
    topTag.translationY = -topTag.measuredHeight.toFloat()
    ViewCompat.animate(topTag)
        .alpha(1f)
        .translationY(0f)
        .setDuration(BaseComponent.animationDuration)
        .start()
    // Only one axis moves per orientation. For example, landscape with width 300 starts at x =
    // -300, y = 0, while portrait with height 200 starts at x = 0, y = 200.
    bottom.translationX = if (isLandscape) -landscapeWidth.toFloat() else 0f
    bottom.translationY = if (isLandscape) 0f else portraitHeight.toFloat()
    ViewCompat.animate(bottom)
        .translationX(0f)
        .translationY(0f)
        .alpha(1f)
        .setDuration(BaseComponent.animationDuration)
        .setListener(end?.let { onEnd(it) })
        .start()
}

internal fun slideOutReadingPanel(topTag: View, bottom: View, isLandscape: Boolean, landscapeWidth: Int, portraitHeight: Int, end: () -> Unit) {
    ViewCompat.animate(topTag)
        .translationY(-topTag.measuredHeight.toFloat())
        .alpha(0f)
        .setDuration(BaseComponent.animationDuration)
        .start()
    ViewCompat.animate(bottom)
        .translationX(if (isLandscape) -landscapeWidth.toFloat() else 0f)
        .translationY(if (isLandscape) 0f else portraitHeight.toFloat())
        .alpha(0f)
        .setDuration(BaseComponent.animationDuration)
        .setListener(onEnd(end))
        .start()
}

/**
 * Wraps end in a listener that calls it from onAnimationEnd.
 */
private fun onEnd(end: () -> Unit) = object : SimplePropertyAnimatorListener() {
    override fun onAnimationEnd(view: View) = end()
}
