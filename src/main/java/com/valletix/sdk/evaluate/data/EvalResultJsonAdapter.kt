package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EvalResultJsonAdapter(moshi: Moshi) : JsonAdapter<EvalResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "refText", "score",
        "pron", "fluency", "integrity", "detail", "localpath", "audiopath", "url", "path",
        "result_type", "raw", "enginetype", "wavetime")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "score")

    private val nullableMutableListOfDetailAdapter: JsonAdapter<MutableList<Detail>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Detail::class.java),
            emptySet(), "detail")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "raw")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "wavetime")

    override fun fromJson(reader: JsonReader): EvalResult {
        // Starts from the defaults, so an absent key keeps its default value.
        val result = EvalResult()
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                0 -> result.content = nullableStringAdapter.fromJson(reader)
                1 -> result.refText = nullableStringAdapter.fromJson(reader)
                2, 3, 4, 5 -> {
                    val name = options.strings()[index]
                    val value = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(name, name, reader)
                    when (index) {
                        2 -> result.score = value
                        3 -> result.pron = value
                        4 -> result.fluency = value
                        else -> result.integrity = value
                    }
                }
                6 -> result.detail = nullableMutableListOfDetailAdapter.fromJson(reader)
                7 -> result.localpath = nullableStringAdapter.fromJson(reader)
                8 -> result.audiopath = nullableStringAdapter.fromJson(reader)
                9 -> result.url = nullableStringAdapter.fromJson(reader)
                10 -> result.path = nullableStringAdapter.fromJson(reader)
                11 -> result.result_type = nullableStringAdapter.fromJson(reader)
                12 -> result.raw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("raw", "raw", reader)
                13 -> result.enginetype = nullableStringAdapter.fromJson(reader)
                14 -> result.wavetime = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wavetime", "wavetime", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: EvalResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("refText")
        nullableStringAdapter.toJson(writer, value_.refText)
        writer.name("score")
        floatAdapter.toJson(writer, value_.score)
        writer.name("pron")
        floatAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        floatAdapter.toJson(writer, value_.integrity)
        writer.name("detail")
        nullableMutableListOfDetailAdapter.toJson(writer, value_.detail)
        writer.name("localpath")
        nullableStringAdapter.toJson(writer, value_.localpath)
        writer.name("audiopath")
        nullableStringAdapter.toJson(writer, value_.audiopath)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("result_type")
        nullableStringAdapter.toJson(writer, value_.result_type)
        writer.name("raw")
        booleanAdapter.toJson(writer, value_.raw)
        writer.name("enginetype")
        nullableStringAdapter.toJson(writer, value_.enginetype)
        writer.name("wavetime")
        intAdapter.toJson(writer, value_.wavetime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EvalResult)"
}
