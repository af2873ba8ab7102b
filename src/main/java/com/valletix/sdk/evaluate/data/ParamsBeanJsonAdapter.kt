package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParamsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ParamsBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("request")

    private val nullableRequestBeanAdapter: JsonAdapter<ParamsBean.RequestBean?> =
        moshi.adapter(ParamsBean.RequestBean::class.java, emptySet(), "request")

    override fun fromJson(reader: JsonReader): ParamsBean {
        val result = ParamsBean()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result.request = nullableRequestBeanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ParamsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        nullableRequestBeanAdapter.toJson(writer, value_.request)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ParamsBean)"
}
