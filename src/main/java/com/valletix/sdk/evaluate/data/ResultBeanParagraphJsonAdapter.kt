/*
 * Converts ResultBeanParagraph to and from JSON with Moshi. Reading matches each key against a
 * fixed option table and fills an instance that starts with its defaults. Writing emits all six
 * keys in the same order. The five integer keys share one Int adapter, and details uses a list
 * adapter built for DetailsBean.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResultBeanParagraphJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBeanParagraph>() {
    /**
     * Indexes 0 to 4 are the integer keys and 5 is details; fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wavetime", "overall", "pron",
        "fluency", "integrity", "details")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "wavetime")

    private val nullableListOfDetailsBeanAdapter: JsonAdapter<List<ResultBeanParagraph.DetailsBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResultBeanParagraph.DetailsBean::class.java),
            emptySet(), "details")

    override fun fromJson(reader: JsonReader): ResultBeanParagraph {
        // Starts from the defaults, so an absent key keeps its default value.
        val result = ResultBeanParagraph()
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                0, 1, 2, 3, 4 -> {
                    val name = options.strings()[index]
                    // A JSON null for an integer key throws, naming the key taken from the option
                    // table; for example, index 2 reports pron.
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(name, name, reader)
                    when (index) {
                        0 -> result.wavetime = value
                        1 -> result.overall = value
                        2 -> result.pron = value
                        3 -> result.fluency = value
                        else -> result.integrity = value
                    }
                }
                // A JSON null here stores null, so the list can end up null even when the key is
                // present.
                5 -> result.details = nullableListOfDetailsBeanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys, where selectName returns -1, are skipped together with their
                    // values, so extra fields don't make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ResultBeanParagraph?) {
        // A null top-level value is refused here; wrapping the adapter in nullSafe() lets null be
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wavetime")
        intAdapter.toJson(writer, value_.wavetime)
        writer.name("overall")
        intAdapter.toJson(writer, value_.overall)
        writer.name("pron")
        intAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        intAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        intAdapter.toJson(writer, value_.integrity)
        writer.name("details")
        nullableListOfDetailsBeanAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResultBeanParagraph)"
}
