@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvatec.sdk.bookreader.delegate

import com.fort.andJni.JniLib1737531201
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The arity is 2 because the block receives a CoroutineScope and its Continuation.
 */
internal class RegisterReaderSettingEventLambda(private val delegate: ReaderSettingEventDelegate, completion: Continuation<Any?>?) :
  SuspendLambda(2, completion),
  Function2<CoroutineScope, Continuation<Unit>, Any?>
{
  private var label = 0
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    return JniLib1737531201.cL(
      this,
      value,
      completion,
      378
    ) as Continuation<Unit>
  }

  override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
    // Each call builds a fresh instance through create, so resume state is never shared between
    // runs. It starts with a successful Unit.
    return (create(scope, continuation) as RegisterReaderSettingEventLambda).invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The native body receives the raw resumption value, not a boxed Result
    return JniLib1737531201.cL(
      this,
      result.value,
      379
    )
  }
}
