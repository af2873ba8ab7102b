/*
 * Converts RoomTrackFollowEvaluation objects to and from JSON objects with Moshi. fromJson reads
 * the five key fields, builds the object through its constructor, and then assigns the score
 * fields it read (accuracy, details, fluency, integrity, localAudio, remoteAudio, score,
 * timestamp) onto the new instance. toJson writes all thirteen names in one fixed order. The
 * per-type adapters are created once from the Moshi instance and shared by both directions, and
 * the reflective constructor is looked up lazily and cached.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RoomTrackFollowEvaluationJsonAdapter(moshi: Moshi) :
    JsonAdapter<RoomTrackFollowEvaluation>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must stay in this exact order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userId", "bookId", "pageId", "trackId", "evaluationId", "accuracy", "details", "fluency", "integrity", "localAudio", "remoteAudio", "score", "timestamp"
    )

    /**
     * The last argument only names the property in Moshi's error messages; the same adapter also
     * serves bookId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "pageId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "trackId")

    /**
     * Boxed Int type so that JSON null can be read and written for the optional score fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "accuracy")

    private val nullableListOfEvaluationDetailAdapter:
        JsonAdapter<List<EvaluationDetail>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java),
            emptySet(), "details")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "localAudio")

    /**
     * Volatile so that a constructor found on one thread is visible to others; if two threads
     * race, both just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RoomTrackFollowEvaluation>? = null

    override fun fromJson(reader: JsonReader): RoomTrackFollowEvaluation {
        var userId: String? = null
        var bookId: String? = null
        var pageId: Long? = null
        var trackId: Int? = null
        var evaluationId: Int? = null
        var accuracy: Int? = null
        var accuracySet = false
        var details: List<EvaluationDetail>? = null
        var detailsSet = false
        var fluency: Int? = null
        var fluencySet = false
        var integrity: Int? = null
        var integritySet = false
        var localAudio: String? = null
        var localAudioSet = false
        var remoteAudio: String? = null
        var remoteAudioSet = false
        var score: Int? = null
        var scoreSet = false
        var timestamp: Long? = null
        // Bit 0 set means userId was not supplied and its default "" must apply; -1 starts with
        // every bit set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so extra keys
                    // in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    // userId may be omitted but not given as JSON null: the default only covers
                    // absence.
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "userId", reader)
                    }
                    // Clears bit 0: -1 and 0xFFFFFFFE gives -2, the value that selects the direct
                    // constructor below.
                    mask0 = mask0 and 0xFFFFFFFe.toInt()
                }
                1 -> {
                    bookId = stringAdapter.fromJson(reader)
                    if (bookId == null) {
                        throw Util.unexpectedNull("bookId", "bookId", reader)
                    }
                }
                2 -> {
                    pageId = longAdapter.fromJson(reader)
                    if (pageId == null) {
                        throw Util.unexpectedNull("pageId", "pageId", reader)
                    }
                }
                3 -> {
                    trackId = intAdapter.fromJson(reader)
                    if (trackId == null) {
                        throw Util.unexpectedNull("trackId", "trackId", reader)
                    }
                }
                4 -> {
                    evaluationId = intAdapter.fromJson(reader)
                    if (evaluationId == null) {
                        throw Util.unexpectedNull("evaluationId",
                            "evaluationId", reader)
                    }
                }
                5 -> {
                    accuracy = nullableIntAdapter.fromJson(reader)
                    // The Set flag records that the key appeared, so an explicit JSON null still
                    // overwrites the instance's own value while an absent key leaves it untouched.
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
                    // Unlike the other score fields, timestamp rejects JSON null; when absent it
                    // stays null here and the instance's value is kept at the end.
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -2 means userId was read, so every constructor argument is known. For example,
        // {"bookId":"b","pageId":3,"trackId":1,"evaluationId":2} leaves mask0 at -1 and goes to
        // the reflective branch.
        val result = if (mask0 == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            RoomTrackFollowEvaluation(
                userId ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId ?: throw Util.missingProperty("evaluationId",
                    "evaluationId", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RoomTrackFollowEvaluation::class.java.getDeclaredConstructor(java.lang.String::class.java, java.lang.String::class.java, java.lang.Long.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the lookup so getDeclaredConstructor runs at most about once per adapter
                // instance.
                this.constructorRef = it
            }
            // userId is passed possibly null; mask0 bit 0 tells the constructor to substitute the
            // default in that case, and the trailing null fills the marker parameter.
            localConstructor.newInstance(userId, bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                trackId ?: throw Util.missingProperty("trackId", "trackId", reader),
                evaluationId ?: throw Util.missingProperty("evaluationId",
                    "evaluationId", reader),
                mask0, null)
        }

        // These fields are not constructor parameters, so they are assigned after construction and
        // must be mutable on the result.
        result.apply {
            if(accuracySet) this.accuracy = accuracy
            if(detailsSet) this.details = details
            if(fluencySet) this.fluency = fluency
            if(integritySet) this.integrity = integrity
            if(localAudioSet) this.localAudio = localAudio
            if(remoteAudioSet) this.remoteAudio = remoteAudio
            if(scoreSet) this.score = score
            // A missing timestamp keeps whatever value the constructed object already holds.
            this.timestamp = timestamp ?: this.timestamp
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value: RoomTrackFollowEvaluation?) {
        // Null objects are rejected rather than written as JSON null; callers that need null must
        // wrap this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written on each call, including score fields that are null, using the same
        // adapters fromJson reads with, so output can be read back by fromJson.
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

    override fun toString(): String {
        // Returns a fixed label naming the target type; 68 is only the initial buffer capacity.
        return buildString(68) {
            append("GeneratedJsonAdapter(").append("RoomTrackFollowEvaluation").append(')') } }

}
