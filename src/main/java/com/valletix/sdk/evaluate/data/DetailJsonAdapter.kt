package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DetailJsonAdapter(moshi: Moshi) : JsonAdapter<Detail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("word", "chWord", "score")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "word")

    override fun fromJson(reader: JsonReader): Detail {
        val detail = Detail()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> detail.word = nullableStringAdapter.fromJson(reader)
                1 -> detail.chWord = nullableStringAdapter.fromJson(reader)
                2 -> detail.score = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return detail
    }

    override fun toJson(writer: JsonWriter, value_: Detail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value_.word)
        writer.name("chWord")
        nullableStringAdapter.toJson(writer, value_.chWord)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value_.score)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Detail)"
}
