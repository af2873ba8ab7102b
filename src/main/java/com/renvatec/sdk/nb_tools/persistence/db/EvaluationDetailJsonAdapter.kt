/*
 * Reads a JSON object into an EvaluationDetail and writes one back with Moshi, field by field.
 * While reading, a bit mask records which of the two optional fields were present. If both were
 * present, the primary constructor is called. Otherwise a reflective constructor that fills in
 * defaults according to the mask is looked up and cached in constructorRef.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JsonAdapter for Moshi that converts JSON to/from EvaluationDetail.
 */
class EvaluationDetailJsonAdapter constructor(
    moshi: Moshi
) : JsonAdapter<EvaluationDetail>() {
    /**
     * The order of names fixes the indices that selectName returns: 0 for char, 1 for chnChar, 2
     * for score, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("char", "chnChar",
        "score")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "char")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "score")

    @Volatile
    private var constructorRef: Constructor<EvaluationDetail>? = null


    override fun fromJson(reader: JsonReader): EvaluationDetail {
        var char_: String? = null
        var chnChar: String? = null
        var score: Int? = null
        // Starts with all bits set; reading char clears bit 0 and reading chnChar clears bit 1, so
        // an explicit JSON null still counts as present. A repeated key just overwrites the
        // earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                    0 -> {
                        // char
                        char_ = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and (0xfffffffe.toInt())
                    }
                    1 -> {
                        // chnChar
                        chnChar = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and (0xfffffffd.toInt())
                    }
                    // score may not be JSON null; a score that is missing entirely is caught after
                    // the loop instead.
                    2 -> score = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("score", "score", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
        }
        reader.endObject()
        // Example: {"char":"a","chnChar":"b","score":3} leaves the mask at -4 and takes this path.
        // {"score":3} leaves it at -1 and falls through to the reflective constructor, which uses
        // the defaults for both strings.
        if (mask0 == (0xfffffffc.toInt())) {
            // All parameters, except the optional ones, are present.
            return EvaluationDetail(
                char = char_,
                chnChar = chnChar,
                score = score ?: throw Util.missingProperty("score", "score",
                        reader)
            )
        }

        // Looked up on the first read that needs it and reused afterwards. The extra Int carries
        // the mask, and the trailing null passed below fills the marker parameter.
        val localConstructor: Constructor<EvaluationDetail> =
            this.constructorRef ?:
                EvaluationDetail::class.java.getDeclaredConstructor(
                String::class.java,  // char
                String::class.java,  // chnChar
                Int::class.javaPrimitiveType,  // score
                Int::class.javaPrimitiveType,  // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it };
        return localConstructor.newInstance(
            char_,
            chnChar,
            score ?: throw Util.missingProperty("score", "score", reader),
            mask0,
            null
        )
    }


    /**
     * Every call writes all three names, passing null string fields to the nullable adapter rather
     * than leaving them out.
     */
    override fun toJson(writer: JsonWriter, value_: EvaluationDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("char")
        nullableStringAdapter.toJson(writer, value_.char)
        writer.name("chnChar")
        nullableStringAdapter.toJson(writer, value_.chnChar)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.endObject()
    }


    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("EvaluationDetail").append(')') }
}
