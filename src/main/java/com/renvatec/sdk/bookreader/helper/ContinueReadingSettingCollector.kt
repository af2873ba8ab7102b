/*
 * Stops continue reading when a component lifecycle pair names a setting-type component with a
 * true flag. Other component types and false flags are ignored.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

internal class ContinueReadingSettingCollector(private val helper: ContinueReadingHelper) : FlowCollector<Pair<IComponent, Boolean>> {
    override suspend fun emit(value: Pair<IComponent, Boolean>) {
        //点击了设置项
        if (value.first.componentType == ComponentType.SETTING && value.second) {
            helper.stopReading()
        }
    }

}
