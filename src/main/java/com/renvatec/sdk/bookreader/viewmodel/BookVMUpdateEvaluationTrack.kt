/*
 * Pushes a course progress record into the view model's evaluation-track flow, suspending while
 * the flow cannot accept it.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * 发送课程进度事件。
 * @param trackInfo 课程进度信息。
 */
internal suspend fun BookVM.emitUpdateEvaluationTrack(trackInfo: TrackInfo) {
    _updateEvaluationTrackFlow.emit(trackInfo)
}
