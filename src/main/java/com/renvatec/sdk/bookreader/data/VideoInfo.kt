/*
 * Describes a video block on a page, with fractional edges passed to BaseElementInfo, pixel
 * geometry, a duration and a mutable list of related tracks. Its own equals, hashCode and toString
 * cover all constructor properties, including relatedTracks, through fields().
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates a JSON adapter for this class, and that adapter can serve the relatedVideoInfo
 * field of TrackInfo.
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

  var relatedTracks: MutableList<TrackInfo> = arrayListOf()
) : BaseElementInfo(
  id = video_id,
  video_left,
  video_top,
  video_right,
  video_bottom
) {

  /**
   * The bounds are inclusive. For example, a video spanning left 0.1, top 0.2, right 0.9, bottom
   * 0.8 contains a track at 0.1/0.3/0.5/0.4, but not one whose right edge is 0.95. A null track
   * always gives false.
   */
  fun containsTrackInfo(trackInfo: TrackInfo?): Boolean {
    // The track lies inside this video's area (both are page fractions).
    return trackInfo != null && trackInfo.track_left >= video_left && trackInfo.track_top >= video_top &&
        trackInfo.track_right <= video_right && trackInfo.track_bottom <= video_bottom
  }

  /**
   * Because relatedTracks is part of the comparison, two videos with the same geometry but
   * different track lists are not equal.
   */
  override fun equals(other: Any?): Boolean {
    return this === other || (other is VideoInfo && fields() == other.fields())
  }

  /**
   * This is null when relatedTracks is empty, and the same holds for relatedLastTrack.
   */
  val relatedFirstTrack: TrackInfo?
    get() = relatedTracks.firstOrNull()

  val relatedLastTrack: TrackInfo?
    get() = relatedTracks.lastOrNull()

  /**
   * The hash follows the current contents of relatedTracks, so it changes when that list is
   * changed or replaced.
   */
  override fun hashCode(): Int {
    return fields().hashCode()
  }

  override fun toString(): String {
    return "VideoInfo(video_id=$video_id, video_name=$video_name, video_url=$video_url, " +
      "video_right=$video_right, video_bottom=$video_bottom, video_top=$video_top, video_left=$video_left, " +
      "video_left_px=$video_left_px, video_top_px=$video_top_px, video_height_px=$video_height_px, " +
      "video_width_px=$video_width_px, video_duration=$video_duration, relatedTracks=$relatedTracks)"
  }

  // The constructor properties, compared and hashed as a data class does.
  private fun fields(): List<Any?> = listOf(video_id, video_name, video_url, video_right, video_bottom,
    video_top, video_left, video_left_px, video_top_px, video_height_px, video_width_px, video_duration,
    relatedTracks)
}
