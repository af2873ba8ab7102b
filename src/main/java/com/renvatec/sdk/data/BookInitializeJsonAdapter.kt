/*
 * Reads and writes BookInitialize with Moshi, following the code-generated adapter pattern.
 * fromJson matches each name against a prebuilt Options table, hands the value to a nested adapter
 * and skips unknown keys. toJson writes all three names in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookInitializeJsonAdapter(moshi: Moshi) : JsonAdapter<BookInitialize>() {
    /**
     * Order matters: selectName returns the index in this list, and the when branches in fromJson
     * rely on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("engine_info", "public_init_info", "extra_url")

    private val nullableEngineInfoAdapter: JsonAdapter<EngineInfo?> =
        moshi.adapter(EngineInfo::class.java, emptySet(), "engine_info")

    private val nullablePublicInitInfoAdapter: JsonAdapter<PublicInitInfo?> =
        moshi.adapter(PublicInitInfo::class.java, emptySet(), "public_init_info")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "extra_url")

    override fun fromJson(reader: JsonReader): BookInitialize {
        // Absent keys keep BookInitialize's defaults, which are all null.
        var engineInfo: EngineInfo? = null
        var publicInitInfo: PublicInitInfo? = null
        var extraUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the matched option's index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                // A JSON null here leaves the field null, the same result as a missing key.
                0 -> engineInfo = nullableEngineInfoAdapter.fromJson(reader)
                1 -> publicInitInfo = nullablePublicInitInfoAdapter.fromJson(reader)
                2 -> extraUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names must be skipped together with their values, or the next loop
                    // pass would read a value where it expects a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookInitialize(engineInfo, publicInitInfo, extraUrl)
    }

    override fun toJson(writer: JsonWriter, value_: BookInitialize?) {
        if (value_ == null) {
            // A null value cannot be written directly; callers that need it wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("engine_info")
        nullableEngineInfoAdapter.toJson(writer, value_.engine_info)
        writer.name("public_init_info")
        nullablePublicInitInfoAdapter.toJson(writer, value_.public_init_info)
        writer.name("extra_url")
        nullableStringAdapter.toJson(writer, value_.extra_url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookInitialize)"
}
