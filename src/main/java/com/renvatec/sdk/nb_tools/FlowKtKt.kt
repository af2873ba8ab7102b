/*
 * Rate-limits a flow: an element passes only when windowDuration milliseconds have elapsed since
 * the last passed element.
 */
package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.throttleFirst(windowDuration: Long = 500): Flow<T> = flow {
    // Starting at zero lets the first element through, since current epoch milliseconds far exceed
    // any window.
    var lastEmissionTime = 0L
    collect { upstream ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEmissionTime >= windowDuration) {
            lastEmissionTime = currentTime
            emit(upstream)
        }
    }
}
