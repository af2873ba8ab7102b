/*
 * Pushes true into the page-turning flow; this function never emits false.
 */
package com.renvatec.sdk.bookreader.viewmodel

/**
 * 发送允许翻页事件。
 */
internal suspend fun BookVM.emitUpdatePageTurningState() {
    _allowPageTurningFlow.emit(true)
}
