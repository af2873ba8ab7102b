/*
 * Converts XSWordResult to and from JSON with Moshi. fromJson matches each key by its index in
 * options, hands the value to a delegate adapter and clears that key's bit in mask0. If every key
 * was seen, it calls the primary constructor directly. Otherwise it looks up the Kotlin defaults
 * constructor once by reflection, caches it in constructorRef and passes mask0 to it, so absent
 * parameters take their declared defaults.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [XSWordResult]
 */
class XSWordResultJsonAdapter(moshi: Moshi) : JsonAdapter<XSWordResult>() {
  
  /**
   * A name's index here is both the case number selectName returns in fromJson and its bit in
   * mask0; reordering the names breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recordId",
  "tokenId",
  "applicationId",
  "audioUrl",
  "dtLastResponse",
  "params",
  "eof",
  "refText",
  "result")
  
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "recordId")
  
  private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean?> =
      moshi.adapter(ParamsBean::class.java, emptySet(), "params")
  
  /**
   * Non-nullable Int adapter; eof is the only field whose JSON null is rejected.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "eof")
  
  private val nullableResultBeanWordAdapter: JsonAdapter<ResultBeanWord?> =
      moshi.adapter(ResultBeanWord::class.java, emptySet(), "result")
  
  /**
   * Volatile, so a constructor cached on one thread is visible to other threads; racing first
   * calls only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<XSWordResult>? = null
  
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("XSWordResult").append(')') }
  
  override fun fromJson(reader: JsonReader): XSWordResult? {
    var recordId: String? = null
    var tokenId: String? = null
    var applicationId: String? = null
    var audioUrl: String? = null
    var dtLastResponse: String? = null
    var params: ParamsBean? = null
    // When the eof key is absent, its mask bit stays set, so the defaults constructor uses the
    // declared default instead of this 0.
    var eof: Int? = 0
    var refText: String? = null
    var result: ResultBeanWord? = null
    // All bits set means every parameter is absent; each recognized key clears its own bit, for
    // example (1 shl 0).inv() clears only bit 0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          recordId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          dtLastResponse = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          params = nullableParamsBeanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          eof = intAdapter.fromJson(reader)
          // An explicit JSON null for eof throws the exception built by Util.unexpectedNull
          // instead of becoming a null Int.
          if (eof == null) {
            throw Util.unexpectedNull("eof", "eof", reader)
          }
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          result = nullableResultBeanWordAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has bits 0 to 8 cleared, so it matches only when all nine keys were read; a
    // missing refText leaves bit 7 set, which gives 0xfffffe80.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are present.
      return XSWordResult(
        recordId = recordId,
        tokenId = tokenId,
        applicationId = applicationId,
        audioUrl = audioUrl,
        dtLastResponse = dtLastResponse,
        params = params,
        eof = eof as Int,
        refText = refText,
        result = result
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<XSWordResult> = this.constructorRef ?:
          XSWordResult::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, ParamsBean::class.java,
          Int::class.javaPrimitiveType, String::class.java, ResultBeanWord::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The trailing mask tells the synthetic constructor which arguments to replace with
      // defaults, and the null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
        recordId,
        tokenId,
        applicationId,
        audioUrl,
        dtLastResponse,
        params,
        eof,
        refText,
        result,
        mask0,
        /*DefaultConstructorMarker*/ null
      )
    }
  }
  
  override fun toJson(writer: JsonWriter, value_: XSWordResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in options order with no null checks; whether a null value appears or is
    // dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("recordId")
    nullableStringAdapter.toJson(writer, value_.recordId)
    writer.name("tokenId")
    nullableStringAdapter.toJson(writer, value_.tokenId)
    writer.name("applicationId")
    nullableStringAdapter.toJson(writer, value_.applicationId)
    writer.name("audioUrl")
    nullableStringAdapter.toJson(writer, value_.audioUrl)
    writer.name("dtLastResponse")
    nullableStringAdapter.toJson(writer, value_.dtLastResponse)
    writer.name("params")
    nullableParamsBeanAdapter.toJson(writer, value_.params)
    writer.name("eof")
    intAdapter.toJson(writer, value_.eof)
    writer.name("refText")
    nullableStringAdapter.toJson(writer, value_.refText)
    writer.name("result")
    nullableResultBeanWordAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
