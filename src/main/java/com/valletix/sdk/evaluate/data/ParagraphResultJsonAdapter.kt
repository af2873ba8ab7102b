package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParagraphResultJsonAdapter(moshi: Moshi) : JsonAdapter<ParagraphResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recordId", "tokenId",
        "applicationId", "audioUrl", "dtLastResponse", "params", "eof", "refText", "result")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recordId")

    private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean?> =
        moshi.adapter(ParamsBean::class.java, emptySet(), "params")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "eof")

    private val nullableResultBeanParagraphAdapter: JsonAdapter<ResultBeanParagraph?> =
        moshi.adapter(ResultBeanParagraph::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): ParagraphResult {
        // Starts from the defaults, so an absent key keeps its default value.
        val result = ParagraphResult()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result.recordId = nullableStringAdapter.fromJson(reader)
                1 -> result.tokenId = nullableStringAdapter.fromJson(reader)
                2 -> result.applicationId = nullableStringAdapter.fromJson(reader)
                3 -> result.audioUrl = nullableStringAdapter.fromJson(reader)
                4 -> result.dtLastResponse = nullableStringAdapter.fromJson(reader)
                5 -> result.params = nullableParamsBeanAdapter.fromJson(reader)
                6 -> result.eof = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eof", "eof", reader)
                7 -> result.refText = nullableStringAdapter.fromJson(reader)
                8 -> result.result = nullableResultBeanParagraphAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ParagraphResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordId")
        nullableStringAdapter.toJson(writer, value_.recordId)
        writer.name("tokenId")
        nullableStringAdapter.toJson(writer, value_.tokenId)
        writer.name("applicationId")
        nullableStringAdapter.toJson(writer, value_.applicationId)
        writer.name("audioUrl")
        nullableStringAdapter.toJson(writer, value_.audioUrl)
        writer.name("dtLastResponse")
        nullableStringAdapter.toJson(writer, value_.dtLastResponse)
        writer.name("params")
        nullableParamsBeanAdapter.toJson(writer, value_.params)
        writer.name("eof")
        intAdapter.toJson(writer, value_.eof)
        writer.name("refText")
        nullableStringAdapter.toJson(writer, value_.refText)
        writer.name("result")
        nullableResultBeanParagraphAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ParagraphResult)"
}
