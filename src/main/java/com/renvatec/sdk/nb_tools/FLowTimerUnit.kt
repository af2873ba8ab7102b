/*
 * Holds optional start, tick (given a Long) and finish callbacks.
 */
package com.renvatec.sdk.nb_tools

class FLowTimerUnit {
    var onStart: (() -> Unit)? = null
    var onTick: ((Long) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
}
