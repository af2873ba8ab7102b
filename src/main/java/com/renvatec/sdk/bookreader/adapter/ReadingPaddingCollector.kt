/*
 * Forwards each component lifecycle emission to the adapter's padding update, passing only the
 * component's type, always with notification on, and ignoring the Boolean.
 */
package com.renvatec.sdk.bookreader.adapter

import com.renvatec.sdk.bookreader.component.IComponent
import kotlinx.coroutines.flow.FlowCollector

internal class ReadingPaddingCollector(private val adapter: BookReaderAdapter) :
    FlowCollector<Pair<IComponent, Boolean>> {
    override suspend fun emit(value: Pair<IComponent, Boolean>) {
        adapter.updateReadingPadding(value.first.componentType, true)
    }
}
