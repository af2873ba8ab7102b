/*
 * Reads and writes PublicInitInfo with Moshi in the generated-adapter style. Unknown keys are
 * skipped. Missing keys keep the defaults, false and null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicInitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PublicInitInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("show_word_list", "recommend_button")

    /**
     * A primitive boolean adapter, which has no null value to give back.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "show_word_list")

    private val nullableRecommendButtonAdapter: JsonAdapter<RecommendButton?> =
        moshi.adapter(RecommendButton::class.java, emptySet(), "recommend_button")

    override fun fromJson(reader: JsonReader): PublicInitInfo {
        var showWordList = false
        var recommendButton: RecommendButton? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for show_word_list fails the whole parse with Moshi's
                // unexpected-null error instead of falling back to false. Only a missing key gives
                // false.
                0 -> showWordList = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("show_word_list", "show_word_list", reader)
                // recommend_button may be null or missing, and both cases leave it null.
                1 -> recommendButton = nullableRecommendButtonAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PublicInitInfo(showWordList, recommendButton)
    }

    override fun toJson(writer: JsonWriter, value_: PublicInitInfo?) {
        if (value_ == null) {
            // Null cannot be written directly; callers wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show_word_list")
        booleanAdapter.toJson(writer, value_.show_word_list)
        writer.name("recommend_button")
        nullableRecommendButtonAdapter.toJson(writer, value_.recommend_button)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PublicInitInfo)"
}
