package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener

/**
 * Captures the show flag and the delegate for use when the animation ends.
 */
class TrackClickAnimationListener(private val show:Boolean,private val delegate: TrackClickAnimationDelegate) : SimplePropertyAnimatorListener() {
    override fun onAnimationEnd(view: View) {
        JniLib1737531201.cV(this, view, 413)
    }
}
