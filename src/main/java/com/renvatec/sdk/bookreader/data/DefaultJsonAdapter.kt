/*
 * Converts Default to and from a JSON object with three integer keys through Moshi. fromJson
 * decodes each known key with one shared Int adapter and clears that key's bit in mask. If every
 * key appeared, it calls Default's constructor directly; otherwise it calls the cached synthetic
 * defaults constructor with the mask, so missing ids fall back to 0. toJson always writes all
 * three keys.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DefaultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Default>() {
    /**
     * Indices 0 to 2 from this list pick the when branch and the mask bit 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_page_id",
        "guide_track_id", "guide_video_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "default_page_id")

    @Volatile
    private var constructorRef: Constructor<Default>? = null

    override fun fromJson(reader: JsonReader): Default {
        var default_page_id: Int? = 0
        var guide_track_id: Int? = 0
        var guide_video_id: Int? = 0
        // Starts as all ones; reading key i clears bit i, so a low bit still set afterwards means
        // that key was absent.
        var mask =
            -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values and leave mask
                    // unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    default_page_id = this.intAdapter.fromJson(reader)
                    // A JSON null for an Int id throws JsonDataException rather than becoming 0.
                    if (default_page_id == null) {
                        throw Util.unexpectedNull("default_page_id", "default_page_id", reader)
                    }

                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    guide_track_id = this.intAdapter.fromJson(reader)
                    if (guide_track_id == null) {
                        throw Util.unexpectedNull("guide_track_id", "guide_track_id", reader)
                    }

                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    guide_video_id = this.intAdapter.fromJson(reader)
                    if (guide_video_id == null) {
                        throw Util.unexpectedNull("guide_video_id", "guide_video_id", reader)
                    }

                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so all three keys were read; a duplicate key
        // clears the same bit again and does not affect this test.
        if (mask == 0xfffffff8.toInt()) {
            return Default(
                default_page_id = default_page_id!!,
                guide_track_id = guide_track_id!!,
                guide_video_id = guide_video_id!!
            )
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Three Int fields, then the int mask, then the DefaultConstructorMarker, matching
                // Kotlin's synthetic defaults constructor for Default.
                localConstructor = Default::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // JSON {"guide_track_id": 7} leaves mask 0xfffffffd; bits 0 and 2 are still set, so
            // default_page_id and guide_video_id get their default 0 and guide_track_id gets 7.
            return localConstructor.newInstance(
                default_page_id,
                guide_track_id,
                guide_video_id,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Default?) {
    // Null values are rejected here; callers wrap the adapter in nullSafe() to write a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default_page_id")
    intAdapter.toJson(writer, value_.default_page_id)
    writer.name("guide_track_id")
    intAdapter.toJson(writer, value_.guide_track_id)
    writer.name("guide_video_id")
    intAdapter.toJson(writer, value_.guide_video_id)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(Default)"
}
