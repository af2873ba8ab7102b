/*
 * Reads and writes one ResultBeanParagraph.DetailsBean as a JSON object with the keys "text" and
 * "score", through Moshi's String and Int adapters. fromJson fills a freshly constructed bean key
 * by key, so a missing key keeps the constructor's value and a repeated key keeps its last value;
 * toJson writes both keys every time, in that order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultBeanParagraph_DetailsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBeanParagraph.DetailsBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "score")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "score")

    override fun fromJson(reader: JsonReader): ResultBeanParagraph.DetailsBean {
        val result = ResultBeanParagraph.DetailsBean()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result.text = nullableStringAdapter.fromJson(reader)
                // A JSON null for score throws the JsonDataException that Util.unexpectedNull
                // builds, while a null text is simply stored.
                1 -> result.score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                -1 -> {
                    // selectName does not consume an unknown name, so it has to be skipped here
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ResultBeanParagraph.DetailsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResultBeanParagraph.DetailsBean)"
}
