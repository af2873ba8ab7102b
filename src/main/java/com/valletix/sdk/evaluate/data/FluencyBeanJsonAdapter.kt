/*
 * Converts FluencyBean to and from a JSON object with the integer keys pause, overall and speed.
 * Reading records which keys appeared in a bit mask. If all three keys appear, the primary
 * constructor is called directly. Otherwise a reflected defaults constructor receives the mask, so
 * absent fields keep their declared defaults. Writing always emits all three keys in a fixed
 * order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FluencyBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FluencyBean>() {
  /**
   * selectName returns the index into this list, so this order decides which branch of fromJson
   * handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pause", "overall", "speed")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "pause")

  /**
   * The reflective constructor is looked up lazily and cached; two threads may both look it up,
   * but either result works.
   */
  @Volatile
  private var constructorRef: Constructor<FluencyBean>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FluencyBean").append(')') }

  override fun fromJson(reader: JsonReader): FluencyBean {
    var pause: Int? = 0
    var overall: Int? = 0
    var speed: Int? = 0
    // Starts with every bit set; the pause, overall and speed keys clear bits 0, 1 and 2. A JSON
    // null throws instead of defaulting, and a repeated key just overwrites the value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pause = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pause", "pause", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall", "overall",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only pause and speed are present, the mask is -1 & ~1 & ~4 = 0xfffffffa, not
    // 0xfffffff8, so overall takes its default through the constructor below.
    return if (mask == 0xfffffff8.toInt()) {
      // All parameters are present
      FluencyBean(
          pause = pause!!,
          overall = overall!!,
          speed = speed!!
      )
    } else {
      val localConstructor: Constructor<FluencyBean> = this.constructorRef ?:
          FluencyBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          pause,
          overall,
          speed,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FluencyBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pause")
    intAdapter.toJson(writer, value_.pause)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("speed")
    intAdapter.toJson(writer, value_.speed)
    writer.endObject()
  }
}
