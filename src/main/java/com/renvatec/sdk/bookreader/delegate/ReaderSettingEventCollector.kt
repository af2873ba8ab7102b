/*
 * Forwards each ReaderSettingEvent the flow emits to ReaderSettingEventDelegate.readerSettingEvent
 * inside the collecting coroutine, so events are handled one at a time in emission order.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ReaderSettingEventCollector(delegate: ReaderSettingEventDelegate) : FlowCollector<ReaderSettingEvent>
{
  private lateinit var delegate: ReaderSettingEventDelegate

  init
  {
    this.delegate = delegate
  }

  override suspend fun emit(value: ReaderSettingEvent) { delegate.readerSettingEvent(value) }
}
