/*
 * Adds a press-to-shrink animation to a view, but only when the SDK config enables animation. The
 * view scales down on touch and back to full size on release or cancel.
 */
package com.renvatec.sdk.componentui.extensions

import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.renvatec.sdk.init.manager.PdpSDKManager

fun View.clickScaleEffect(scale: Float = 0.8f, duration: Long = 100L) {
    if (!PdpSDKManager.config.isEnableAnimation) {
        return
    }

    this.isClickable = true
    // This replaces any touch listener the view already had.
    this.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                ViewCompat.animate(v)
                    .setDuration(duration)
                    .scaleX(scale)
                    .scaleY(scale)
                    .start()
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                ViewCompat.animate(v)
                    .setDuration(duration)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start()
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        false
    }
}
