/*
 * Converts ResultBeanWord to and from a JSON object with seven keys. fromJson loops over the
 * object's names, sends the five integer scores through one shared Int adapter and the fluency
 * object and details list through nullable adapters, and skips names it does not know. toJson
 * writes all seven keys in the fixed order of options.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResultBeanWordJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBeanWord>() {
    private val options: JsonReader.Options = JsonReader.Options.of("wavetime", "overall", "pron",
        "accuracy", "integrity", "fluency", "details")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "wavetime")

    private val nullableFluencyBeanAdapter: JsonAdapter<FluencyBean?> =
        moshi.adapter(FluencyBean::class.java, emptySet(), "fluency")

    private val nullableListOfDetailsBeanAdapter: JsonAdapter<List<ResultBeanWord.DetailsBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResultBeanWord.DetailsBean::class.java),
            emptySet(), "details")

    override fun fromJson(reader: JsonReader): ResultBeanWord {
        // Starts from the defaults, so an absent key keeps its default value.
        val result = ResultBeanWord()
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                // Indexes 0 to 4 are the integer keys, so the order of names in options must match
                // the inner when; for example index 2 reads options.strings()[2], "pron", and
                // stores the value in pron.
                0, 1, 2, 3, 4 -> {
                    val name = options.strings()[index]
                    // A JSON null for any of these keys throws with that key's name, such as
                    // "accuracy", instead of storing a default.
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(name, name, reader)
                    when (index) {
                        0 -> result.wavetime = value
                        1 -> result.overall = value
                        2 -> result.pron = value
                        3 -> result.accuracy = value
                        else -> result.integrity = value
                    }
                }
                // A JSON null here stores null rather than failing.
                5 -> result.fluency = nullableFluencyBeanAdapter.fromJson(reader)
                // Each list element is parsed by the adapter Moshi supplies for
                // ResultBeanWord.DetailsBean.
                6 -> result.details = nullableListOfDetailsBeanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names must be consumed with skipName before skipValue, since
                    // selectName leaves them unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ResultBeanWord?) {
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
        writer.name("accuracy")
        intAdapter.toJson(writer, value_.accuracy)
        writer.name("integrity")
        intAdapter.toJson(writer, value_.integrity)
        writer.name("fluency")
        nullableFluencyBeanAdapter.toJson(writer, value_.fluency)
        writer.name("details")
        nullableListOfDetailsBeanAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResultBeanWord)"
}
