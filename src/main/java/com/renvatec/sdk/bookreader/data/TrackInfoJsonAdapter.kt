/*
 * Converts TrackInfo objects to and from JSON for Moshi, matching each JSON key to the constructor
 * parameter of the same name. fromJson reads the object once, sends each key by its index in
 * options to a delegate adapter, and records in a bit mask which defaulted parameters it has seen.
 * It then builds the result with the primary constructor, or, when some keys are absent, with
 * Kotlin's synthetic default-argument constructor, which is found by reflection and cached in
 * constructorRef. toJson writes the same 24 keys back in the same order, and nested TrackInfo
 * values go through a TrackInfo adapter taken from the same Moshi instance.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, at construction, to look up the delegate adapters that
 * both directions share.
 */
class TrackInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackInfo>() {
  /**
   * This is filled on the first fromJson call that has a missing defaulted key. Two threads
   * calling at once may each do the reflective lookup, and the last write wins; both results refer
   * to the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<TrackInfo>? = null

  /**
   * selectName returns the position of the key in this list, or -1 for an unknown key. The list
   * order must therefore match the branch numbers in fromJson and the bit positions in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("track_continue_play_id",
      "is_recite", "track_url_source", "track_id", "track_name", "track_url", "is_ai_dub",
      "track_index", "track_text", "track_right", "track_bottom", "track_top", "track_left",
      "track_duration", "track_genre", "is_evaluation", "track_evaluation", "sentence_evaluating",
      "relatedVideoInfo", "sameContinueIdTrackInfo", "followScore", "reciteScore",
      "followEvaluation", "reciteEvaluation")

  /**
   * The last argument only names a field for Moshi's messages, and one adapter serves every field
   * of its type. For example, nullableStringAdapter reads and writes all seven String? fields, not
   * just is_recite.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "track_continue_play_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "is_recite")

  /**
   * This primitive adapter is paired with an explicit null check in fromJson, because track_id and
   * the other Int fields cannot hold null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "track_id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_ai_dub")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "track_right")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "track_duration")

  /**
   * The List<Evaluation> type is built with Types.newParameterizedType so that Moshi resolves the
   * element adapter for Evaluation, not a raw List.
   */
  private val nullableListOfEvaluationAdapter: JsonAdapter<List<Evaluation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Evaluation::class.java),
      emptySet(), "sentence_evaluating")

  private val nullableVideoInfoAdapter: JsonAdapter<VideoInfo?> =
      moshi.adapter(VideoInfo::class.java, emptySet(), "relatedVideoInfo")

  /**
   * TrackInfo nests itself through sameContinueIdTrackInfo, so reading or writing that key calls
   * back into a TrackInfo adapter, to whatever depth the JSON goes.
   */
  private val nullableTrackInfoAdapter: JsonAdapter<TrackInfo?> =
      moshi.adapter(TrackInfo::class.java, emptySet(), "sameContinueIdTrackInfo")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "followScore")

  private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> =
      moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")

  /**
   * Keys may arrive in any order, unknown keys are dropped, and a key that appears twice keeps its
   * last value. An explicit null for a non-null field throws the exception built by
   * Util.unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): TrackInfo {
    var track_continue_play_id: Int? = null
    var is_recite: String? = null
    var track_url_source: String? = null
    // Primitive-typed fields start with a non-null placeholder, because Constructor.newInstance
    // must unbox them even when their value will be replaced by the default, and unboxing null
    // would throw IllegalArgumentException.
    var track_id: Int? = 0
    var track_name: String? = null
    var track_url: String? = null
    var is_ai_dub: Boolean? = false
    var track_index: Int? = 0
    var track_text: String? = null
    var track_right: Float? = 0f
    var track_bottom: Float? = 0f
    var track_top: Float? = 0f
    var track_left: Float? = 0f
    var track_duration: Double? = 0.0
    var track_genre: String? = null
    var is_evaluation: String? = null
    var track_evaluation: String? = null
    var sentence_evaluating: List<Evaluation>? = null
    var relatedVideoInfo: VideoInfo? = null
    var sameContinueIdTrackInfo: TrackInfo? = null
    var followScore: Float? = null
    var reciteScore: Float? = null
    var followEvaluation: EvalResult? = null
    var reciteEvaluation: EvalResult? = null
    // Each parameter with a default clears its bit once read; sameContinueIdTrackInfo has none.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The result is -1 for a name not found in options, which the last branch handles.
      when (reader.selectName(options)) {
        0 -> {
          track_continue_play_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          is_recite = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          track_url_source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // A JSON null here becomes an error, not 0, so "track_id": null fails while a missing
          // track_id falls back to the default.
          track_id = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_id", "track_id", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          track_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          track_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          is_ai_dub = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_ai_dub", "is_ai_dub", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          track_index = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_index", "track_index", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          track_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          track_right = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_right", "track_right", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          track_bottom = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_bottom", "track_bottom", reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          track_top = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_top", "track_top", reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          track_left = floatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_left", "track_left", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          track_duration = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("track_duration", "track_duration", reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          track_genre = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          is_evaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          track_evaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          sentence_evaluating = nullableListOfEvaluationAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          relatedVideoInfo = nullableVideoInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        // With no mask bit cleared, a missing sameContinueIdTrackInfo does not force the
        // reflective path by itself.
        19 -> sameContinueIdTrackInfo = nullableTrackInfoAdapter.fromJson(reader)
        20 -> {
          followScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          reciteScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          followEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          reciteEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next hasNext/selectName would
          // land on the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xff080000 is mask0 with bits 0–18 and 20–23 cleared, leaving only the unused high bits
    // 24–31 and the never-cleared bit 19. For example, if track_url is missing, bit 5 stays set,
    // the value no longer matches, and the else branch runs.
    if (mask0 == 0xff080000.toInt()) {
      // Every defaulted parameter was present, so the primary constructor can be used.
      return TrackInfo(
          track_continue_play_id = track_continue_play_id,
          is_recite = is_recite,
          track_url_source = track_url_source,
          track_id = track_id as Int,
          track_name = track_name,
          track_url = track_url,
          is_ai_dub = is_ai_dub as Boolean,
          track_index = track_index as Int,
          track_text = track_text,
          track_right = track_right as Float,
          track_bottom = track_bottom as Float,
          track_top = track_top as Float,
          track_left = track_left as Float,
          track_duration = track_duration as Double,
          track_genre = track_genre,
          is_evaluation = is_evaluation,
          track_evaluation = track_evaluation,
          sentence_evaluating = sentence_evaluating,
          relatedVideoInfo = relatedVideoInfo,
          sameContinueIdTrackInfo = sameContinueIdTrackInfo,
          followScore = followScore,
          reciteScore = reciteScore,
          followEvaluation = followEvaluation,
          reciteEvaluation = reciteEvaluation
      )
    } else {
      // Missing values fall back to the defaults through the synthetic constructor.
      val localConstructor: Constructor<TrackInfo> = this.constructorRef
          ?: TrackInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, List::class.java, VideoInfo::class.java, TrackInfo::class.java,
          Float::class.javaObjectType, Float::class.javaObjectType, EvalResult::class.java,
          EvalResult::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must match the parameter types in getDeclaredConstructor one for one, then mask0
      // and the marker. For JSON holding only track_id, bit 3 is clear, so every other parameter
      // with a default takes it and the placeholder values passed here are ignored.
      return localConstructor.newInstance(
          track_continue_play_id,
          is_recite,
          track_url_source,
          track_id,
          track_name,
          track_url,
          is_ai_dub,
          track_index,
          track_text,
          track_right,
          track_bottom,
          track_top,
          track_left,
          track_duration,
          track_genre,
          is_evaluation,
          track_evaluation,
          sentence_evaluating,
          relatedVideoInfo,
          sameContinueIdTrackInfo,
          followScore,
          reciteScore,
          followEvaluation,
          reciteEvaluation,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every property is written, including sameContinueIdTrackInfo, which is written recursively.
   * Null values are passed on to the nullable adapters, so whether they appear in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: TrackInfo?) {
    // This adapter is not null-safe by itself; the message points callers to nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("track_continue_play_id")
    nullableIntAdapter.toJson(writer, value_.track_continue_play_id)
    writer.name("is_recite")
    nullableStringAdapter.toJson(writer, value_.is_recite)
    writer.name("track_url_source")
    nullableStringAdapter.toJson(writer, value_.track_url_source)
    writer.name("track_id")
    intAdapter.toJson(writer, value_.track_id)
    writer.name("track_name")
    nullableStringAdapter.toJson(writer, value_.track_name)
    writer.name("track_url")
    nullableStringAdapter.toJson(writer, value_.track_url)
    writer.name("is_ai_dub")
    booleanAdapter.toJson(writer, value_.is_ai_dub)
    writer.name("track_index")
    intAdapter.toJson(writer, value_.track_index)
    writer.name("track_text")
    nullableStringAdapter.toJson(writer, value_.track_text)
    writer.name("track_right")
    floatAdapter.toJson(writer, value_.track_right)
    writer.name("track_bottom")
    floatAdapter.toJson(writer, value_.track_bottom)
    writer.name("track_top")
    floatAdapter.toJson(writer, value_.track_top)
    writer.name("track_left")
    floatAdapter.toJson(writer, value_.track_left)
    writer.name("track_duration")
    doubleAdapter.toJson(writer, value_.track_duration)
    writer.name("track_genre")
    nullableStringAdapter.toJson(writer, value_.track_genre)
    writer.name("is_evaluation")
    nullableStringAdapter.toJson(writer, value_.is_evaluation)
    writer.name("track_evaluation")
    nullableStringAdapter.toJson(writer, value_.track_evaluation)
    writer.name("sentence_evaluating")
    nullableListOfEvaluationAdapter.toJson(writer, value_.sentence_evaluating)
    writer.name("relatedVideoInfo")
    nullableVideoInfoAdapter.toJson(writer, value_.relatedVideoInfo)
    writer.name("sameContinueIdTrackInfo")
    // This is a recursive write, so a chain of linked TrackInfo objects is written in full. A
    // cycle back to an earlier object would not end.
    nullableTrackInfoAdapter.toJson(writer, value_.sameContinueIdTrackInfo)
    writer.name("followScore")
    nullableFloatAdapter.toJson(writer, value_.followScore)
    writer.name("reciteScore")
    nullableFloatAdapter.toJson(writer, value_.reciteScore)
    writer.name("followEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.followEvaluation)
    writer.name("reciteEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.reciteEvaluation)
    writer.endObject()
  }

  /**
   * The label names the adapter, not the value, which makes it show up plainly in Moshi's
   * adapter-lookup messages.
   */
  override fun toString(): String = "GeneratedJsonAdapter(TrackInfo)"
}
