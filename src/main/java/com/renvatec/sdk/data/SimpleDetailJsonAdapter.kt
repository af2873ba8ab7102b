/*
 * Converts SimpleDetail to and from a JSON object whose keys word, chWord and score all go through
 * one nullable String adapter. fromJson clears one mask bit per key it sees and skips unknown
 * keys. When all three were seen it calls the constructor directly; otherwise a cached
 * default-argument constructor gives the missing fields their null defaults. toJson writes all
 * three keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleDetail>() {

    /**
     * Looked up reflectively on the first read that lacks a key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleDetail>? = null

    /**
     * Indexes 0, 1 and 2 map to mask bits 1, 2 and 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("word", "chWord", "score")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "word"
    )

    override fun fromJson(reader: JsonReader): SimpleDetail {
        var word: String? = null
        var chWord: String? = null
        var score: String? = null
        // A bit still set marks a field missing from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {

                    word = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    chWord = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    score = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared; JSON holding only word and score leaves mask0 at
        // -6, bit 2 still set, so chWord takes its null default.
        if (mask0 == -8) {
            return SimpleDetail(
                word,chWord,score
            )
        }
        // Missing fields take the defaults of the synthetic constructor
        val localConstructor = this.constructorRef ?: SimpleDetail::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // mask0 goes in as the default-argument bitmask, and null fills the marker slot.
        return localConstructor.newInstance(word, chWord, score, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SimpleDetail?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(SimpleDetail)"

}
