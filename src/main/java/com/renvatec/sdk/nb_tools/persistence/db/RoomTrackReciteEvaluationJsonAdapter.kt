/*
 * Converts RoomTrackReciteEvaluation objects to and from JSON objects with Moshi, using one key
 * per property. Reading stores each known key in a local variable and records which optional keys
 * appeared. It then builds the object with its normal constructor, or, when userId is absent, with
 * a defaults constructor found by reflection and told which parameter to default through a bit
 * mask. Settable properties are assigned after construction, so a key missing from the JSON leaves
 * the object's own value in place. Writing emits every property under the same key names through
 * shared per-type adapters, which are created once from the Moshi instance.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomTrackReciteEvaluationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoomTrackReciteEvaluation>() {
  /**
   * selectName returns a key's index in this list, so the order must match the when branches in
   * fromJson: index 0 is userId and index 12 is timestamp.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "bookId", "pageId",
      "trackId", "evaluationId", "accuracy", "details", "fluency", "integrity", "localAudio",
      "remoteAudio", "score", "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * Shared by pageId and timestamp, despite the pageId label.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pageId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "trackId")

  /**
   * Uses the boxed Int type so that a JSON null decodes to null. Shared by accuracy, fluency,
   * integrity and score.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "accuracy")

  private val nullableListOfEvaluationDetailAdapter: JsonAdapter<List<EvaluationDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java),
      emptySet(), "details")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "localAudio")

  /**
   * The defaults constructor is looked up by reflection on first use and then reused. Two threads
   * on their first call may each look it up, but they get the same result.
   */
  @Volatile
  private var constructorRef: Constructor<RoomTrackReciteEvaluation>? = null

  override fun fromJson(reader: JsonReader): RoomTrackReciteEvaluation {
    var userId: String? = null
    var bookId: String? = null
    var pageId: Long? = null
    var trackId: Int? = null
    var evaluationId: Int? = null
    var accuracy: Int? = null
    // Each *Set flag tells a key sent as null apart from a key not sent, so only keys actually
    // sent overwrite the constructed object's values.
    var accuracySet: Boolean = false
    var details: List<EvaluationDetail>? = null
    var detailsSet: Boolean = false
    var fluency: Int? = null
    var fluencySet: Boolean = false
    var integrity: Int? = null
    var integritySet: Boolean = false
    var localAudio: String? = null
    var localAudioSet: Boolean = false
    var remoteAudio: String? = null
    var remoteAudioSet: Boolean = false
    var score: Int? = null
    var scoreSet: Boolean = false
    var timestamp: Long? = null
    // Bit 0 stands for userId. When all bits are set, every defaulted parameter still takes its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userId = stringAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userId", "userId", reader)
          }
          // Example: -1 and 0xfffffffe gives 0xfffffffe (-2), the value checked after the loop,
          // which marks userId as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null throws here. An absent key is caught after the loop by
          // missingProperty.
          bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId",
              "bookId", reader)
        }
        2 -> {
          pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageId",
              "pageId", reader)
        }
        3 -> {
          trackId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackId",
              "trackId", reader)
        }
        4 -> {
          evaluationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evaluationId",
              "evaluationId", reader)
        }
        5 -> {
          accuracy = nullableIntAdapter.fromJson(reader)
          accuracySet = true
        }
        6 -> {
          details = nullableListOfEvaluationDetailAdapter.fromJson(reader)
          detailsSet = true
        }
        7 -> {
          fluency = nullableIntAdapter.fromJson(reader)
          fluencySet = true
        }
        8 -> {
          integrity = nullableIntAdapter.fromJson(reader)
          integritySet = true
        }
        9 -> {
          localAudio = nullableStringAdapter.fromJson(reader)
          localAudioSet = true
        }
        10 -> {
          remoteAudio = nullableStringAdapter.fromJson(reader)
          remoteAudioSet = true
        }
        11 -> {
          score = nullableIntAdapter.fromJson(reader)
          scoreSet = true
        }
        12 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
      }
    }
    reader.endObject()
    // The mask tracks only userId, so this branch runs exactly when userId was read. The cast
    // cannot fail, because a null userId has already thrown.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RoomTrackReciteEvaluation(
          userId = userId as String,
          bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
          pageId = pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
          trackId = trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
          evaluationId = evaluationId ?: throw Util.missingProperty("evaluationId", "evaluationId", reader)
      ).apply {
        this.accuracy = if (accuracySet) accuracy else this.accuracy
        this.details = if (detailsSet) details else this.details
        this.fluency = if (fluencySet) fluency else this.fluency
        this.integrity = if (integritySet) integrity else this.integrity
        this.localAudio = if (localAudioSet) localAudio else this.localAudio
        this.remoteAudio = if (remoteAudioSet) remoteAudio else this.remoteAudio
        this.score = if (scoreSet) score else this.score
        // timestamp rejects JSON null, so whether the key is present, rather than a flag, decides
        // if the object's value stays.
        this.timestamp = timestamp ?: this.timestamp
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor (cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RoomTrackReciteEvaluation> =
          this.constructorRef ?:
      RoomTrackReciteEvaluation::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter types looked up above: the five keys, then mask0 with
      // bit 0 still set so userId takes its default, then a null marker. userId is null here and
      // is ignored. A mismatch between these types and the real constructor makes the lookup throw
      // NoSuchMethodException.
      return localConstructor.newInstance(
          userId,
          bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
          pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
          trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
          evaluationId ?: throw Util.missingProperty("evaluationId", "evaluationId", reader),
          mask0,
          null // DefaultConstructorMarker
      ).apply {
        // Same rule as the direct path: only keys present in the JSON replace the values the
        // constructor set.
        if (accuracySet) {
          this.accuracy = accuracy
        }
        if (detailsSet) {
          this.details = details
        }
        if (fluencySet) {
          this.fluency = fluency
        }
        if (integritySet) {
          this.integrity = integrity
        }
        if (localAudioSet) {
          this.localAudio = localAudio
        }
        if (remoteAudioSet) {
          this.remoteAudio = remoteAudio
        }
        if (scoreSet) {
          this.score = score
        }
        timestamp?.let {
          this.timestamp = it
        }
      }
    }
  }

  /**
   * Every property is written under the key that fromJson reads. Whether null optional values
   * appear as name/null pairs depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: RoomTrackReciteEvaluation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)
    writer.name("bookId")
    stringAdapter.toJson(writer, value.bookId)
    writer.name("pageId")
    longAdapter.toJson(writer, value.pageId)
    writer.name("trackId")
    intAdapter.toJson(writer, value.trackId)
    writer.name("evaluationId")
    intAdapter.toJson(writer, value.evaluationId)
    writer.name("accuracy")
    nullableIntAdapter.toJson(writer, value.accuracy)
    writer.name("details")
    nullableListOfEvaluationDetailAdapter.toJson(writer, value.details)
    writer.name("fluency")
    nullableIntAdapter.toJson(writer, value.fluency)
    writer.name("integrity")
    nullableIntAdapter.toJson(writer, value.integrity)
    writer.name("localAudio")
    nullableStringAdapter.toJson(writer, value.localAudio)
    writer.name("remoteAudio")
    nullableStringAdapter.toJson(writer, value.remoteAudio)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value.score)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }

  /**
   * 68 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("RoomTrackReciteEvaluation").append(')') }
}
