/*
 * Reads and writes VideoInfo as a JSON object with thirteen fixed keys, using Moshi adapters for
 * the int, string, float, double and TrackInfo-list values. The options table fixes the key order.
 * selectName returns an index into it, fromJson switches on that index, and each index owns one
 * bit of a presence mask. When every key arrives, the object is built through the normal
 * constructor. Otherwise the mask goes to VideoInfo's default-argument constructor, which is found
 * by reflection once and cached in constructorRef. toJson writes all thirteen keys in the same
 * order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VideoInfo>()
{
  /**
   * Index i in this table matches branch i of fromJson's when and bit 1 shl i of its mask. Adding,
   * removing or reordering a key therefore means renumbering both.
   */
  private val options: JsonReader.Options

  /**
   * One adapter serves all seven Int fields, and floatAdapter likewise serves all four edge
   * fields; the name given at lookup is just the first field each one serves.
   */
  private val intAdapter: JsonAdapter<Int>

  /**
   * Nullable: video_name and video_url accept JSON null, while fromJson rejects null for every
   * other key with Util.unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String?>

  private val floatAdapter: JsonAdapter<Float>

  private val doubleAdapter: JsonAdapter<Double>

  private val trackListAdapter: JsonAdapter<MutableList<TrackInfo>>

  /**
   * Filled on the first fromJson call that lacks some key. Volatile makes a stored constructor
   * visible to other threads; if two threads race, both look it up and the later store stays.
   */
  @Volatile
  private var constructorRef: Constructor<VideoInfo>? = null

  init
  {
    val readerOptions = JsonReader.Options.of("video_id", "video_name", "video_url", "video_right", "video_bottom", "video_top", "video_left", "video_left_px", "video_top_px", "video_height_px", "video_width_px", "video_duration", "relatedTracks")
    options = readerOptions
    val intTypeAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "video_id")
    intAdapter = intTypeAdapter
    val stringTypeAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "video_name")
    stringAdapter = stringTypeAdapter
    val floatTypeAdapter = moshi.adapter<Float>(Float::class.javaPrimitiveType!!, emptySet(), "video_right")
    floatAdapter = floatTypeAdapter
    val doubleTypeAdapter = moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "video_duration")
    doubleAdapter = doubleTypeAdapter
    // Types.newParameterizedType builds the MutableList<TrackInfo> type, so list elements go
    // through whatever adapter Moshi supplies for TrackInfo.
    val trackListTypeAdapter = moshi.adapter<MutableList<TrackInfo>>(Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java), emptySet(), "relatedTracks")
    trackListAdapter = trackListTypeAdapter
  }

  override fun toString(): String = "GeneratedJsonAdapter(VideoInfo)"

  /**
   * Every key is written even when its value is null, but a null VideoInfo itself is refused
   * instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: VideoInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_id")
    intAdapter.toJson(writer, value_.video_id)
    writer.name("video_name")
    stringAdapter.toJson(writer, value_.video_name)
    writer.name("video_url")
    stringAdapter.toJson(writer, value_.video_url)
    writer.name("video_right")
    floatAdapter.toJson(writer, value_.video_right)
    writer.name("video_bottom")
    floatAdapter.toJson(writer, value_.video_bottom)
    writer.name("video_top")
    floatAdapter.toJson(writer, value_.video_top)
    writer.name("video_left")
    floatAdapter.toJson(writer, value_.video_left)
    writer.name("video_left_px")
    intAdapter.toJson(writer, value_.video_left_px)
    writer.name("video_top_px")
    intAdapter.toJson(writer, value_.video_top_px)
    writer.name("video_height_px")
    intAdapter.toJson(writer, value_.video_height_px)
    writer.name("video_width_px")
    intAdapter.toJson(writer, value_.video_width_px)
    writer.name("video_duration")
    doubleAdapter.toJson(writer, value_.video_duration)
    writer.name("relatedTracks")
    trackListAdapter.toJson(writer, value_.relatedTracks)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): VideoInfo
  {
    // Non-nullable fields start at zero only so that there is something to pass positionally when
    // their key is missing; on that path the mask tells the constructor to use its defaults
    // instead.
    var videoId: Int? = 0
    var videoRight: Float? = 0.0f
    var videoDuration: Double? = 0.0
    reader.beginObject()
    var videoHeightPx: Int? = 0
    var videoWidthPx: Int? = 0
    var videoBottom: Float? = 0.0f
    var videoTop: Float? = 0.0f
    var videoLeft: Float? = 0.0f
    // Bit n is cleared once the n-th option has been read; -8192 means all 13 were present
    var result = -1
    var relatedTracks: MutableList<TrackInfo>? = null
    var videoName: String? = null
    var videoUrl: String? = null
    var videoLeftPx: Int? = 0
    var videoTopPx: Int? = 0
    while (reader.hasNext())
    {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its whole value, so extra fields in the JSON
          // are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key simply overwrites the earlier value, and clearing its bit a second time
          // changes nothing.
          videoId = intAdapter.fromJson(reader)
          if (videoId == null)
          {
            throw Util.unexpectedNull("video_id", "video_id", reader)
          }
          // Example: after only video_id and video_name are read, result is -1 and ~1 and ~2,
          // which is -4.
          result = result and 1.inv()
        }
        1 -> {
          videoName = stringAdapter.fromJson(reader)
          result = result and 2.inv()
        }
        2 -> {
          videoUrl = stringAdapter.fromJson(reader)
          result = result and 4.inv()
        }
        3 -> {
          videoRight = floatAdapter.fromJson(reader)
          if (videoRight == null)
          {
            throw Util.unexpectedNull("video_right", "video_right", reader)
          }
          result = result and 8.inv()
        }
        4 -> {
          videoBottom = floatAdapter.fromJson(reader)
          if (videoBottom == null)
          {
            throw Util.unexpectedNull("video_bottom", "video_bottom", reader)
          }
          result = result and 0x10.inv()
        }
        5 -> {
          videoTop = floatAdapter.fromJson(reader)
          if (videoTop == null)
          {
            throw Util.unexpectedNull("video_top", "video_top", reader)
          }
          result = result and 0x20.inv()
        }
        6 -> {
          videoLeft = floatAdapter.fromJson(reader)
          if (videoLeft == null)
          {
            throw Util.unexpectedNull("video_left", "video_left", reader)
          }
          result = result and 0x40.inv()
        }
        7 -> {
          videoLeftPx = intAdapter.fromJson(reader)
          if (videoLeftPx == null)
          {
            throw Util.unexpectedNull("video_left_px", "video_left_px", reader)
          }
          result = result and 0x80.inv()
        }
        8 -> {
          videoTopPx = intAdapter.fromJson(reader)
          if (videoTopPx == null)
          {
            throw Util.unexpectedNull("video_top_px", "video_top_px", reader)
          }
          result = result and 0x100.inv()
        }
        9 -> {
          videoHeightPx = intAdapter.fromJson(reader)
          if (videoHeightPx == null)
          {
            throw Util.unexpectedNull("video_height_px", "video_height_px", reader)
          }
          result = result and 0x200.inv()
        }
        10 -> {
          videoWidthPx = intAdapter.fromJson(reader)
          if (videoWidthPx == null)
          {
            throw Util.unexpectedNull("video_width_px", "video_width_px", reader)
          }
          result = result and 0x400.inv()
        }
        11 -> {
          videoDuration = doubleAdapter.fromJson(reader)
          if (videoDuration == null)
          {
            throw Util.unexpectedNull("video_duration", "video_duration", reader)
          }
          result = result and 0x800.inv()
        }
        12 -> {
          relatedTracks = trackListAdapter.fromJson(reader)
          if (relatedTracks == null)
          {
            throw Util.unexpectedNull("relatedTracks", "relatedTracks", reader)
          }
          result = result and 0x1000.inv()
        }
      }
    }
    reader.endObject()

    // All thirteen bits are cleared only when every key was seen. The null checks above guarantee
    // that each non-null cast here succeeds, including relatedTracks, because key 12 rejects null.
    if (result == -8192) {
      return VideoInfo(
        videoId as Int,
        videoName,
        videoUrl,
        videoRight as Float,
        videoBottom as Float,
        videoTop as Float,
        videoLeft as Float,
        videoLeftPx as Int,
        videoTopPx as Int,
        videoHeightPx as Int,
        videoWidthPx as Int,
        videoDuration as Double, relatedTracks as MutableList<TrackInfo>
      )
    } else {
      // Example: with only video_id and video_name read, result is -4, so bits 2 to 12 stay set
      // and the constructor supplies defaults for those eleven fields.
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The parameter list mirrors VideoInfo's thirteen properties plus an Int mask and the
        // marker type, so any change to VideoInfo's constructor must be matched here.
        localConstructor = VideoInfo::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
      }
      val videoInfoConstructor = localConstructor

      // Arguments go in declaration order, with the mask as result and null for the marker;
      // reflection unboxes the boxed values into the primitive parameters.
      val instance = videoInfoConstructor!!.newInstance(
        videoId, videoName, videoUrl, videoRight, videoBottom, videoTop,
        videoLeft, videoLeftPx, videoTopPx, videoHeightPx, videoWidthPx,
        videoDuration, relatedTracks, result, null
      )
      return instance
    }
  }
}
