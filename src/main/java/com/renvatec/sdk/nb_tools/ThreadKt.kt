/*
 * Coroutine launch helpers for Views and scopes: the View variants look up the view tree's
 * lifecycle scope and delegate to the CoroutineScope variants, which launch on a dispatcher after
 * an optional delay.
 */
package com.renvatec.sdk.nb_tools

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Throws NullPointerException when no lifecycle owner is found in the view tree.
 */
fun View.getLifeCycleScope(): LifecycleCoroutineScope = findViewTreeLifecycleOwner()!!.lifecycleScope

fun <T> Flow<T>.launchAndCollectIn(
    coroutineScope: CoroutineScope,
    action: suspend CoroutineScope.(T) -> Unit
): Job {
    return coroutineScope.launch {
        // Here this is the launched coroutine's scope, so action runs as a child of that job.
        collect(ActionFlowCollector(this, action))
    }
}

fun View.launchOnIO(dispatcher: CoroutineDispatcher = Dispatchers.IO ,delayTime: Long = 0, block: suspend () -> Unit) {
    getLifeCycleScope().launchOnIO(dispatcher, delayTime, block)
}

fun CoroutineScope.launchOnIO(dispatcher: CoroutineDispatcher = Dispatchers.IO,delayTime: Long = 0, block: suspend () -> Unit) {
    this.launch(dispatcher) {
        // A zero or negative delayTime skips the delay, so block starts as soon as the dispatcher
        // runs it.
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}

fun View.launchOnUI(delayTime: Long = 0, block: suspend () -> Unit) {
    getLifeCycleScope().launchOnUI(delayTime, block)
}

fun CoroutineScope.launchOnUI(delayTime: Long = 0, block: suspend () -> Unit) {
    this.launch(Dispatchers.Main) {
        if (delayTime > 0) {
            delay(delayTime)
        }
        block()
    }
}
