/*
 * Converts InfoBean to and from a JSON object with the keys volume, clip, snr and tipId. One Int
 * adapter serves both integer fields and one Double adapter serves both fractional ones. Reading
 * clears one mask bit per key found. If all four keys appear, the constructor is called directly;
 * otherwise a cached reflected defaults constructor receives the mask, so missing fields take
 * InfoBean's zero defaults. Writing always emits all four keys in a fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<InfoBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("volume", "clip", "snr", "tipId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "volume")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "clip")

  @Volatile
  private var constructorRef: Constructor<InfoBean>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("InfoBean").append(')') }

  override fun fromJson(reader: JsonReader): InfoBean {
    var volume: Int? = 0
    var clip: Double? = 0.0
    var snr: Double? = 0.0
    var tipId: Int? = 0
    // Bits 0 to 3 stand for volume, clip, snr and tipId; a bit still set after the loop means that
    // key never appeared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws rather than falling back to the default, because only an
          // absent key leaves its bit set.
          volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          clip = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clip", "clip", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          snr = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snr", "snr", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          tipId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipId", "tipId", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only volume and tipId are present, the mask is -1 & ~1 & ~8 = 0xfffffff6; bits 1
    // and 2 remain set, so clip and snr become 0.0.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters are present
      InfoBean(
          volume = volume!!,
          clip = clip!!,
          snr = snr!!,
          tipId = tipId!!
      )
    } else {
      // The parameters are the four fields, then the mask, then a marker slot passed as null.
      val localConstructor: Constructor<InfoBean> = this.constructorRef ?:
          InfoBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          volume,
          clip,
          snr,
          tipId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("volume")
    intAdapter.toJson(writer, value_.volume)
    writer.name("clip")
    doubleAdapter.toJson(writer, value_.clip)
    writer.name("snr")
    doubleAdapter.toJson(writer, value_.snr)
    writer.name("tipId")
    intAdapter.toJson(writer, value_.tipId)
    writer.endObject()
  }
}
