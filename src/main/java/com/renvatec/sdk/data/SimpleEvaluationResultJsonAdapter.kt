/*
 * Converts SimpleEvaluationResult objects to and from JSON objects with Moshi, handing each
 * property to a sub-adapter fetched once from the Moshi instance when the adapter is built.
 * Reading matches keys against a fixed options table and records in a bitmask which defaulted
 * properties appeared. It then calls either the primary constructor or a cached reflective
 * default-argument constructor. Writing emits all ten properties in one fixed order. trackMode has
 * no default, so on read it must be present and non-null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleEvaluationResultJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleEvaluationResult>() {
    /**
     * Option indexes 0 to 9 are the branch numbers in the when of fromJson, so the order here and
     * there must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trackMode", "page",
        "content", "score", "pron", "fluency", "integrity", "detail", "localPath",
        "audioUrl")

    private val trackModeAdapter: JsonAdapter<TrackMode> = moshi.adapter(TrackMode::class.java,
        emptySet(), "trackMode")

    private val nullablePdpPageInfoAdapter: JsonAdapter<PdpPageInfo?> =
        moshi.adapter(PdpPageInfo::class.java, emptySet(), "page")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "content")

    /**
     * Shared by score, pron, fluency and integrity; the primitive Float adapter does not yield
     * null for JSON null, and fromJson turns any null result into an unexpectedNull error naming
     * the field.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "score")

    private val nullableMutableListOfSimpleDetailAdapter: JsonAdapter<MutableList<SimpleDetail>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, SimpleDetail::class.java),
        emptySet(), "detail")

    /**
     * Default-argument constructor, looked up on the first read that lacks a defaulted field and
     * then reused; concurrent first reads may each look it up, and whichever write lands last is
     * kept.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleEvaluationResult>? = null
    override fun fromJson(reader: JsonReader): SimpleEvaluationResult? {
        var trackMode: TrackMode? = null
        var page: PdpPageInfo? = null
        var content: String? = null
        // Placeholder zeros keep these non-null, so the !! and primitive arguments below never see
        // null; when a key is absent, its mask bit tells the constructor to use the declared
        // default instead.
        var scoreValue: Float? = 0f
        var pronValue: Float? = 0f
        var fluencyValue: Float? = 0f
        var integrityValue: Float? = 0f
        var detail: MutableList<SimpleDetail>? = null
        var localPath: String? = null
        var audioUrl: String? = null
        reader.beginObject()
        // A set bit marks a defaulted parameter that was not present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    trackMode = trackModeAdapter.fromJson(reader)
                    // An explicit JSON null for trackMode fails here, while an absent key fails
                    // later as missingProperty.
                    if (trackMode == null) {
                        throw Util.unexpectedNull("trackMode", "trackMode", reader)
                    }
                }
                1 -> {
                    page = nullablePdpPageInfoAdapter.fromJson(reader)
                    // Each defaulted parameter i clears bit i (page is bit 1, audioUrl is bit 9);
                    // trackMode's bit 0 is never cleared.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    scoreValue = floatAdapter.fromJson(reader)
                    if (scoreValue == null) {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pronValue = floatAdapter.fromJson(reader)
                    if (pronValue == null) {
                        throw Util.unexpectedNull("pron", "pron", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    fluencyValue = floatAdapter.fromJson(reader)
                    if (fluencyValue == null) {
                        throw Util.unexpectedNull("fluency", "fluency", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    integrityValue = floatAdapter.fromJson(reader)
                    if (integrityValue == null) {
                        throw Util.unexpectedNull("integrity", "integrity", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    detail = nullableMutableListOfSimpleDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    localPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    audioUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be used directly.
        if (mask0 == 0xfffffc01.toInt()) {
            // Example: with all ten keys present, bits 1 to 9 are cleared from -1, leaving
            // 0xfffffc01; if only score is missing, bit 3 stays set, giving 0xfffffc09, and the
            // reflective path below runs instead.
            return SimpleEvaluationResult(
                trackMode ?: throw Util.missingProperty("trackMode", "trackMode", reader),
                page,
                content,
                scoreValue!!,
                pronValue!!,
                fluencyValue!!,
                integrityValue!!,
                detail,
                localPath,
                audioUrl
            )
        }
        // The parameter list is the ten property types followed by the Int mask and the marker
        // type, the shape Kotlin gives a constructor that has default arguments.
        val localConstructorRef = this.constructorRef ?:
                (SimpleEvaluationResult::class.java.getDeclaredConstructor(TrackMode::class.java,
                    PdpPageInfo::class.java, String::class.java, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, MutableList::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                })
        // Passing the mask makes the constructor substitute its default for each set bit and
        // ignore the placeholder passed there; the trailing null fills the marker parameter.
        return localConstructorRef.newInstance(
            trackMode ?: throw Util.missingProperty("trackMode", "trackMode", reader),
            page,
            content,
            scoreValue,
            pronValue,
            fluencyValue,
            integrityValue,
            detail,
            localPath,
            audioUrl,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleEvaluationResult?) {
        // Null input is rejected rather than written, so callers that need to write null must wrap
        // this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same order as the options table, with nullable ones
        // going through their nullable adapters so null values do not throw.
        writer.beginObject()
        writer.name("trackMode")
        trackModeAdapter.toJson(writer, value.trackMode)
        writer.name("page")
        nullablePdpPageInfoAdapter.toJson(writer, value.page)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("score")
        floatAdapter.toJson(writer, value.score)
        writer.name("pron")
        floatAdapter.toJson(writer, value.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value.fluency)
        writer.name("integrity")
        floatAdapter.toJson(writer, value.integrity)
        writer.name("detail")
        nullableMutableListOfSimpleDetailAdapter.toJson(writer, value.detail)
        writer.name("localPath")
        nullableStringAdapter.toJson(writer, value.localPath)
        writer.name("audioUrl")
        nullableStringAdapter.toJson(writer, value.audioUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The 44 is only a starting capacity for the builder; the resulting text is a fixed label
        // for this adapter.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("SimpleEvaluationResult").append(')')
        }
    }
}
