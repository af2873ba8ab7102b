/*
 * Forwards an orientation change into the view model's landscape flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

/**
 * 设置是否是横屏
 */
internal suspend fun BookVM.emitUpdateOrientation(isLandscape: Boolean) {
    _isLandscapeFlow.emit(isLandscape)
}
