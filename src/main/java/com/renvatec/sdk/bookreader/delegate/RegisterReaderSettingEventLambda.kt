/*
 * Runs the block that registerReaderSettingEvent launches, written directly as a SuspendLambda
 * state machine. The block collects the view model's readerSettingEventFlow and passes each event
 * to the delegate through ReaderSettingEventCollector. create builds a fresh instance for each
 * start, and invoke runs that instance from label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvatec.sdk.bookreader.delegate

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class RegisterReaderSettingEventLambda(private val delegate: ReaderSettingEventDelegate, completion: Continuation<Any?>?) :
  SuspendLambda(2, completion),
  Function2<CoroutineScope, Continuation<Unit>, Any?>
{
  private var label = 0
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    return RegisterReaderSettingEventLambda(delegate, completion as Continuation<Any?>)
  }

  override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
    return (create(scope, continuation) as RegisterReaderSettingEventLambda).invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // label 0 starts collecting the setting events; label 1 is the resumption after the collect.
    when (label) {
      0 -> {
        result.getOrThrow()
        // label is set before the collect starts, so that if the collect suspends, the resumption
        // lands in branch 1.
        label = 1
        val collect: suspend () -> Unit = { delegate.viewModel.readerSettingEventFlow.collect(ReaderSettingEventCollector(delegate)) }
        @Suppress("UNCHECKED_CAST")
        val r = collect.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
        if (r === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return r
      }
      // Rethrows any failure the collect ended with, such as cancellation; otherwise the block
      // finishes with Unit.
      1 -> result.getOrThrow()
    }
    return Unit
  }
}
