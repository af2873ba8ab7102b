package com.renvatec.sdk.data

/**
 * Plain equality checks against single constants. The receiver cannot be null.
 */
fun TrackMode.isNormal(): Boolean = this == TrackMode.NORMAL
fun TrackMode.isContinue(): Boolean = this == TrackMode.CONTINUE
fun TrackMode.isFollow(): Boolean = this == TrackMode.FOLLOW
fun TrackMode.isRecite(): Boolean = this == TrackMode.RECITE
fun TrackMode.isRepeat(): Boolean = this == TrackMode.REPEAT
