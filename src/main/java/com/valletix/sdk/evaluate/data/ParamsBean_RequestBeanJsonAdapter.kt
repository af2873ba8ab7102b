package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParamsBean_RequestBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ParamsBean.RequestBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refText")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "refText")

    override fun fromJson(reader: JsonReader): ParamsBean.RequestBean {
        val result = ParamsBean.RequestBean()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result.refText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ParamsBean.RequestBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refText")
        nullableStringAdapter.toJson(writer, value_.refText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ParamsBean.RequestBean)"
}
