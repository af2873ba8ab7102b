package com.jaltalor.jetpackmvvm.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the process lifecycle and tells [callback] whether the app is in the foreground.
 */
object KtxAppLifeObserver : DefaultLifecycleObserver {

    var callback: Callback? = null

    interface Callback {
        fun setState(state: Boolean)
    }

    override fun onStart(owner: LifecycleOwner) {
        callback?.setState(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        callback?.setState(false)
    }
}
