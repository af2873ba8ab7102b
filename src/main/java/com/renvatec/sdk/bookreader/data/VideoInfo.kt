package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class from its primary constructor, so every parameter,
 * including relatedTracks, can come from JSON.
 */
@JsonClass(generateAdapter = true)
data class VideoInfo(
  val video_id: Int = 0,
  val video_name: String? = null,
  val video_url: String? = null,
  val video_right: Float = 0f,
  val video_bottom: Float = 0f,
  val video_top: Float = 0f,
  val video_left: Float = 0f,
  val video_left_px: Int = 0,
  val video_top_px: Int = 0,
  val video_height_px: Int = 0,
  val video_width_px: Int = 0,
  val video_duration: Double = 0.0,

  var relatedTracks: List<TrackInfo> = arrayListOf()
) : BaseElementInfo(
  id = video_id,
  video_left,
  video_top,
  video_right,
  video_bottom
) {

  fun containsTrackInfo(trackInfo: TrackInfo?): Boolean {
    return JniLib1737531201.cZ(this, trackInfo, 360)
  }

  override fun equals(other: Any?): Boolean {
    return JniLib1737531201.cZ(this, other, 362)
  }

  val relatedFirstTrack: TrackInfo?
    get() = JniLib1737531201.cL(this, 363) as TrackInfo?

  val relatedLastTrack: TrackInfo?
    get() = JniLib1737531201.cL(this, 364) as TrackInfo?

  override fun hashCode(): Int {
    return JniLib1737531201.cI(this, 365)
  }

  override fun toString(): String {
    return JniLib1737531201.cL(this, 367) as String
  }
}
