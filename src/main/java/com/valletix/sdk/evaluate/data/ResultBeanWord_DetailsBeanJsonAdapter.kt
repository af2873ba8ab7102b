/*
 * Reads and writes one ResultBeanWord.DetailsBean as a JSON object with "char", "chn_char" and
 * "score". fromJson starts from a bean built with its defaults (null, null, 0) and overwrites each
 * field whose key appears, with the last occurrence winning and unknown keys skipped. toJson
 * writes all three keys every time.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultBeanWord_DetailsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBeanWord.DetailsBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("char", "chn_char", "score")

    /**
     * One nullable String adapter serves both char and chn_char.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "char")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "score")

    override fun fromJson(reader: JsonReader): ResultBeanWord.DetailsBean {
        val result = ResultBeanWord.DetailsBean()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result.char = nullableStringAdapter.fromJson(reader)
                1 -> result.chn_char = nullableStringAdapter.fromJson(reader)
                // score is an Int, so a JSON null here throws through Util.unexpectedNull instead
                // of leaving 0.
                2 -> result.score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ResultBeanWord.DetailsBean?) {
        if (value_ == null) {
            // A null bean is refused; a caller that must write null has to wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("char")
        nullableStringAdapter.toJson(writer, value_.char)
        writer.name("chn_char")
        nullableStringAdapter.toJson(writer, value_.chn_char)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResultBeanWord.DetailsBean)"
}
