/*
 * Runs a countdown as a coroutine in the caller's scope. The DSL lambda fills in a Callback before
 * the coroutine is launched.
 */
package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倒计时: 每 period 毫秒回调一次剩余时间(每次减少 step), 到 0 时回调 onFinish; 取消返回的 Job 即停止
 */
object NBTimer {

    class Callback {
        var onTick: ((millisUntilFinished: Long) -> Unit)? = null
        var onFinish: (() -> Unit)? = null
    }

    fun startTimer(
        scope: CoroutineScope,
        duration: Long,
        period: Long = 1000L,
        step: Long = period,
        callback: Callback.() -> Unit
    ): Job {
        val timer = Callback().apply(callback)
        return scope.launch {
            var remaining = duration
            while (remaining > 0) {
                timer.onTick?.invoke(remaining)
                delay(period)
                // With duration 3000, period 1000 and step 1000, onTick gets 3000, 2000 and 1000,
                // and then onFinish runs. Cancelling the Job during delay skips onFinish.
                remaining -= step
            }
            timer.onFinish?.invoke()
        }
    }
}
