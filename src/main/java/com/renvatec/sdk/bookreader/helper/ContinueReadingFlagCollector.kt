/*
 * Stops continue reading when the flow emits true, but only while the helper still reports that
 * reading is in process.
 */
package com.renvatec.sdk.bookreader.helper

import kotlinx.coroutines.flow.FlowCollector

internal class ContinueReadingFlagCollector(private val helper: ContinueReadingHelper) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        //整体音频播放完毕，并且跟读状态并未停止
        if (value && helper.inProcess()) {
            helper.stopReading()
        }
    }

}
