/*
 * Reading modes, each carrying a numeric value, with extension predicates that compare by
 * identity.
 */
package com.renvatec.sdk.data

/**
 * 点读模式；value 是界面刷新和埋点使用的编号
 */
enum class TrackMode(val value: Int) {
    NORMAL(0),
    FOLLOW_READING(1),
    FOLLOW_EVALUATION(2),
    RECITE(3),
    REPEAT_READING(4),
    CONTINUE_READING(5)
}

/**
 * Each check compares the enum constant itself, so it holds regardless of value.
 */
fun TrackMode.isNormal(): Boolean = this == TrackMode.NORMAL
fun TrackMode.isContinue(): Boolean = this == TrackMode.CONTINUE_READING
fun TrackMode.isFollow(): Boolean = this == TrackMode.FOLLOW_READING
fun TrackMode.isRecite(): Boolean = this == TrackMode.RECITE
fun TrackMode.isRepeat(): Boolean = this == TrackMode.REPEAT_READING
