/*
 * Ignores each emitted zoom flag and makes the view recompute its zoom limits.
 */
package com.renvatec.sdk.bookreader.widget

import kotlinx.coroutines.flow.FlowCollector

internal class ZoomEnableCollector(val view: ClickReadPhotoView) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        view.updateImageZoomEnable()
    }
}
