package com.renvatec.sdk.nb_tools.animation

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

/**
 * ViewPropertyAnimatorListener whose callbacks do nothing; override only the ones needed
 */
open class SimplePropertyAnimatorListener : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View) {
    }

    override fun onAnimationEnd(view: View) {
    }

    override fun onAnimationCancel(view: View) {
    }
}
