/*
 * Reads and writes Evaluation objects as JSON with Moshi, reusing one delegate adapter per field
 * type across fields. fromJson walks the object's keys through a fixed name table and keeps a
 * bitmask of which of the nine constructor arguments appeared. It builds the object with the plain
 * constructor or with a reflected default-argument constructor that is cached for later calls,
 * then assigns audio_start afterwards. toJson writes all ten keys in table order.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluationJsonAdapter(moshi: Moshi) : JsonAdapter<Evaluation>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order; inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "evaluation", "text", "trans", "audio_end", "followScore", "reciteScore", "followEvaluation", "reciteEvaluation", "audio_start")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "evaluation")
    
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "audio_end")
    
    /**
     * The boxed Float type lets a JSON null come back as null for the two score fields, while
     * floatAdapter below uses the primitive type for audio_start.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "followScore")
    
    private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> = moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")
    
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "audio_start")
    
    @Volatile
    private var constructorRef: Constructor<Evaluation>? = null
    
    override fun fromJson(reader: JsonReader): Evaluation {
        var id = 0
        var audio_end = 0L
        // Each constructor argument read from JSON clears its bit; -512 means all nine were present
        var mask0 = -1
        var evaluation: String? = null
        var text: String? = null
        var trans: String? = null
        var followScore: Float? = null
        var reciteScore: Float? = null
        var followEvaluation: EvalResult? = null
        var reciteEvaluation: EvalResult? = null
        var audio_start: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val index: Int = reader.selectName(options)
            when (index) {
                
                -1 -> {
                    // Names outside the table are dropped together with their value, so unknown
                    // keys do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                
                0 -> {
                    // A JSON null for a non-null field such as id raises a JsonDataException
                    // naming the field instead of keeping the default 0.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                
                1 -> {
                    evaluation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                
                2 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                
                3 -> {
                    trans = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                
                4 -> {
                    audio_end = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio_end", "audio_end", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                
                5 -> {
                    followScore = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                
                6 -> {
                    reciteScore = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                
                7 -> {
                    followEvaluation = nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                
                8 -> {
                    reciteEvaluation = nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                
                9 -> {
                    // This branch sets no mask bit because audio_start is not a constructor
                    // argument; the value is only held for the assignment after construction.
                    audio_start = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio_start", "audio_start", reader)
                }
                
                else -> {
                }
            }
        }
        reader.endObject()
        val result: Evaluation
        // The plain constructor is used only when every argument was read, so no default is lost.
        if (mask0 == -512) {
            result = Evaluation(id, evaluation, text, trans, audio_end, followScore, reciteScore, followEvaluation, reciteEvaluation)
        } else {
            // Missing properties fall back to the constructor defaults through the synthetic constructor
            val localConstructor: Constructor<Evaluation> = this.constructorRef
                ?: Evaluation::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, Float::class.javaObjectType, Float::class.javaObjectType,
                    EvalResult::class.java, EvalResult::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask's set bits tell the constructor which parameters to replace with their
            // defaults, and the trailing null fills the marker slot. For example, JSON holding
            // only id and text gives mask0 = -1 and ~1 and ~4 = -6, so every argument except id
            // and text takes its default.
            result = localConstructor.newInstance(id, evaluation, text, trans, audio_end, followScore, reciteScore, followEvaluation, reciteEvaluation, mask0, null)
        }
        // When audio_start was absent, the value the constructor already gave the property is
        // kept.
        result.audio_start = audio_start ?: result.audio_start
        return result
    }
    
    override fun toJson(writer: JsonWriter, value_: Evaluation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is handed to its adapter on each call, nulls included, in the same order as the
    // options table.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("evaluation")
    nullableStringAdapter.toJson(writer, value_.evaluation)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("trans")
    nullableStringAdapter.toJson(writer, value_.trans)
    writer.name("audio_end")
    longAdapter.toJson(writer, value_.audio_end)
    writer.name("followScore")
    nullableFloatAdapter.toJson(writer, value_.followScore)
    writer.name("reciteScore")
    nullableFloatAdapter.toJson(writer, value_.reciteScore)
    writer.name("followEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.followEvaluation)
    writer.name("reciteEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.reciteEvaluation)
    writer.name("audio_start")
    floatAdapter.toJson(writer, value_.audio_start)
    writer.endObject()
  }
    
    override fun toString(): String = "GeneratedJsonAdapter(Evaluation)"
}
