/*
 * Reads and writes PdpInitConfig as a JSON object with the keys isAiAudioByChannel, isEvaluateHint
 * and appSignatures through Moshi. fromJson records in mask0 which keys were present. If all three
 * were, it calls the constructor directly; otherwise it calls the Kotlin default-arguments
 * constructor found by reflection and cached in constructorRef, so absent keys fall back to false,
 * false and null. Unknown keys are skipped, and explicit nulls for the booleans are rejected.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdpInitConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PdpInitConfig>() {
  /**
   * Index order here must match the when branches and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isAiAudioByChannel",
      "isEvaluateHint", "appSignatures")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isAiAudioByChannel")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appSignatures")

  @Volatile
  private var constructorRef: Constructor<PdpInitConfig>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PdpInitConfig").append(')') }

  override fun fromJson(reader: JsonReader): PdpInitConfig {
    // On the reflective path an unread boolean is still passed as false, but its mask bit makes
    // the constructor use the default instead.
    var isAiAudioByChannel: Boolean? = false
    var isEvaluateHint: Boolean? = false
    var appSignatures: String? = null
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
          // A JSON null throws JsonDataException; a missing key instead leaves bit 0 set so the
          // default applies.
          isAiAudioByChannel = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isAiAudioByChannel", "isAiAudioByChannel", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isEvaluateHint = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isEvaluateHint", "isEvaluateHint", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          appSignatures = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Only all three bits cleared means every key was read. Example: {"isEvaluateHint": true}
    // leaves mask0 = 0xfffffffd with bits 0 and 2 still set, so the reflective call below gives
    // isAiAudioByChannel = false and appSignatures = null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PdpInitConfig(
          isAiAudioByChannel = isAiAudioByChannel!!,
          isEvaluateHint = isEvaluateHint!!,
          appSignatures = appSignatures
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PdpInitConfig> = this.constructorRef ?:
          PdpInitConfig::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
          also {
          this.constructorRef = it }
      // The trailing mask0 and null fill the default-arguments constructor's mask and marker
      // parameters.
      return localConstructor.newInstance(
          isAiAudioByChannel,
          isEvaluateHint,
          appSignatures,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PdpInitConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isAiAudioByChannel")
    booleanAdapter.toJson(writer, value_.isAiAudioByChannel)
    writer.name("isEvaluateHint")
    booleanAdapter.toJson(writer, value_.isEvaluateHint)
    writer.name("appSignatures")
    nullableStringAdapter.toJson(writer, value_.appSignatures)
    writer.endObject()
  }
}
