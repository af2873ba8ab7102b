/*
 * Converts XSResult to and from JSON with Moshi. fromJson reads each known key through a delegate
 * adapter of the matching type and tracks the keys it saw as cleared bits in a mask. It then
 * builds the object with the full constructor, or, when keys were missing, with Kotlin's reflected
 * default-argument constructor, which it caches. toJson writes all nine properties in a fixed
 * order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class XSResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XSResult>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the when
   * branches and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recordId", "tokenId",
      "applicationId", "audioUrl", "dtLastResponse", "params", "eof", "refText", "result")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recordId")

  private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean?> = moshi.adapter(ParamsBean::class.java,
      emptySet(), "params")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "eof")

  private val nullableResultBeanWordAdapter: JsonAdapter<ResultBeanWord?> =
      moshi.adapter(ResultBeanWord::class.java, emptySet(), "result")

  /**
   * Caches the reflective lookup across calls, and volatile makes a constructor stored by one
   * thread visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<XSResult>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("XSResult").append(')')
  }

  override fun fromJson(reader: JsonReader): XSResult {
    var recordId: String? = null
    var tokenId: String? = null
    var applicationId: String? = null
    var audioUrl: String? = null
    var dtLastResponse: String? = null
    var params: ParamsBean? = null
    // Nullable so that an explicit JSON null read by intAdapter can be caught below.
    var eof: Int? = 0
    var refText: String? = null
    var result: ResultBeanWord? = null
    // Every bit starts set, and reading key n clears bit n, so any bit still set later marks a
    // property that should take its declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, and its bit stays cleared.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          recordId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          dtLastResponse = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          params = nullableParamsBeanAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          eof = intAdapter.fromJson(reader)
          // An explicit null for eof is rejected through Util.unexpectedNull because the property
          // is a non-null Int, while a missing key is allowed.
          if (eof == null) {
            throw Util.unexpectedNull("eof", "eof", reader)
          }
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          result = nullableResultBeanWordAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All nine properties were present: call the primary constructor directly.
    if (mask0 == 0x1ff.inv()) {
      return XSResult(
        recordId = recordId,
        tokenId = tokenId,
        applicationId = applicationId,
        audioUrl = audioUrl,
        dtLastResponse = dtLastResponse,
        params = params,
        eof = eof!!,
        refText = refText,
        result = result
      )
    }
    // Example: JSON holding only eof and refText clears bits 0x40 and 0x80, so mask0 differs from
    // 0x1ff.inv(). The defaults constructor then runs, and the other seven properties take null
    // from their defaults.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<XSResult> = constructorRef ?:
        XSResult::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, ParamsBean::class.java,
        Int::class.javaPrimitiveType, String::class.java, ResultBeanWord::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }
    // The trailing mask and null marker fill the extra parameters of Kotlin's defaults
    // constructor. eof is passed even when it was not read, but its set bit makes the constructor
    // ignore it.
    return localConstructor.newInstance(recordId, tokenId, applicationId, audioUrl, dtLastResponse,
        params, eof, refText, result, mask0, null)
  }

  /**
   * Every name is written, even for null properties, and the writer's serializeNulls setting
   * decides whether those nulls appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: XSResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
