/*
 * Parses and writes Support as a JSON object with the string keys evaluation, tape and autoread,
 * all sharing one nullable String adapter. fromJson clears one bit of mask0 for each key it finds.
 * It then uses the plain constructor when all three were seen, or the cached reflective defaults
 * constructor otherwise.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportJsonAdapter(moshi: Moshi) : JsonAdapter<Support>() {
    /**
     * The index order here matches the 0, 1 and 2 branches in fromJson.
     */
    private val options = JsonReader.Options.of("evaluation", "tape", "autoread")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "evaluation")

    @Volatile
    private var constructorRef: Constructor<Support>? = null
    override fun fromJson(reader: JsonReader): Support {
        // Holds each new mask value briefly before it is copied into mask0, which keeps the
        // result.
        var mask: Int
        reader.beginObject()
        var mask0 = -1
        var evaluation: String? = null
        var tape: String? = null
        var autoread: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    evaluation = stringAdapter.fromJson(reader)
                    // -2 is ~1, so this clears bit 0 for evaluation. The -3 and -5 below clear
                    // bits 1 and 2 for tape and autoread.
                    mask = mask0 and -2
                    mask0 = mask
                }

                1 -> {
                    tape = stringAdapter.fromJson(reader)
                    mask = mask0 and -3
                    mask0 = mask
                }

                2 -> {
                    autoread = stringAdapter.fromJson(reader)
                    mask = mask0 and -5
                    mask0 = mask
                }
            }
        }
        reader.endObject()
        // -8 is ~7, meaning all three bits were cleared. Example: if only "autoread" is present,
        // the mask is -5, so evaluation and tape take Support's default of null.
        return if (mask0 == -8) {
            Support(evaluation, tape, autoread)
        } else {
            val localConstructor: Constructor<Support> = this.constructorRef ?: Support::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The constructor applies a default for each argument whose bit is still set in mask0.
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(evaluation, tape, autoread, mask0, null)
        }
    }

    /**
     * Writes all three names on every call, in the options order; a null Support throws instead.
     */
    override fun toJson(writer: JsonWriter, value_: Support?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("evaluation")
    stringAdapter.toJson(writer, value_.evaluation)
    writer.name("tape")
    stringAdapter.toJson(writer, value_.tape)
    writer.name("autoread")
    stringAdapter.toJson(writer, value_.autoread)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(Support)"
}
