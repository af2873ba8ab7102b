/*
 * Listener that sets the view INVISIBLE once a hide animation ends. After a show animation it
 * leaves visibility unchanged.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener

class TrackClickAnimationListener(private val show:Boolean,private val delegate: TrackClickAnimationDelegate) : SimplePropertyAnimatorListener() {
    override fun onAnimationEnd(view: View) {
        // 隐藏动画结束后才真正隐藏
        if (!show) view.visibility = View.INVISIBLE
    }
}
