/*
 * Reads and writes Resource as a JSON object with url, filesize and description. fromJson tracks
 * in mask0 which keys appeared. When all three did, it builds Resource directly. Otherwise it
 * invokes the reflective defaults constructor, cached in constructorRef, so missing keys receive
 * Resource's own defaults. A filesize that reads as null causes an exception instead of a default.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {


    companion object {
        private const val DefaultFileSize: Long = 0

    }

    /**
     * selectName returns 0, 1 or 2 for url, filesize and description in this order, matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "filesize",
        "description"
    )
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "filesize")

    @Volatile
    private var constructorRef: Constructor<Resource>? = null

    override fun fromJson(reader: JsonReader): Resource {
        // Holds 0 until filesize is read. When the key is absent this 0 is still passed on, but
        // bit 1 stays set, so the constructor uses its own default instead.
        var result: Long? = DefaultFileSize
        reader.beginObject()
        var mask0 = -1
        var url: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    result = longAdapter.fromJson(reader)
                    // An explicit JSON null for filesize throws a JsonDataException naming the
                    // field, because the constructor takes a primitive long.
                    if (result == null) {
                        throw Util.unexpectedNull("filesize", "filesize", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0 to 2 were all cleared. Example: {"url":"a"} leaves mask0 at
        // 0xFFFFFFFE, so filesize and description fall to Resource's defaults in the else branch.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            // result!! cannot fail here, since result passed the null check when filesize was
            // read.
            Resource(
                url = url,
                filesize = result!!,
                description = description
            )
        } else {
            val localConstructor: Constructor<Resource> = this.constructorRef ?: Resource::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                url,
                result,
                description,
                mask0,
                null
            )
        }
    }

    /**
     * A null Resource throws instead of being written. All three names are written on each call,
     * in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: Resource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("filesize")
    longAdapter.toJson(writer, value_.filesize)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(Resource)"
}
