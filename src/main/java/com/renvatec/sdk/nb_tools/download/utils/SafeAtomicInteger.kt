/*
 * Atomic counter whose decrement never goes below zero.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * 计数器, 减到 0 为止
 */
class SafeAtomicInteger(initialValue: Int = 0) {
    private val value = AtomicInteger(initialValue)

    fun get(): Int = value.get()

    fun set(newValue: Int) = value.set(newValue)

    fun incrementAndGet(): Int = value.incrementAndGet()

    /**
     * updateAndGet retries until its swap succeeds; at 0 the value stays 0 and 0 is returned.
     */
    fun decrementAndGet(): Int = value.updateAndGet { if (it > 0) it - 1 else 0 }
}
