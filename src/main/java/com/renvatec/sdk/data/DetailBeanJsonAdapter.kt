/*
 * Converts DetailBean to and from a JSON object with Moshi, using the same select-by-index loop as
 * DakaListBeanJsonAdapter. Every field is nullable, so an explicit JSON null is stored as null
 * rather than rejected. A missing key keeps its default of 0 or null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DetailBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DetailBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "score",
      "watch_time", "object_type", "object_id")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts null. The three Int fields
   * share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "object_type")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DetailBean").append(')') }

  override fun fromJson(reader: JsonReader): DetailBean {
    var status: Int? = 0
    var score: Int? = 0
    var watch_time: Int? = 0
    var object_type: String? = null
    var object_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a null value sets status to null, whereas an absent key leaves it at
        // 0.
        0 -> status = nullableIntAdapter.fromJson(reader)
        1 -> score = nullableIntAdapter.fromJson(reader)
        2 -> watch_time = nullableIntAdapter.fromJson(reader)
        3 -> object_type = nullableStringAdapter.fromJson(reader)
        4 -> object_id = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Positional arguments must follow the constructor's order: status, score, watch_time,
    // object_type, object_id.
    return DetailBean(status, score, watch_time, object_type, object_id)
  }

  override fun toJson(writer: JsonWriter, value_: DetailBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("watch_time")
    nullableIntAdapter.toJson(writer, value_.watch_time)
    writer.name("object_type")
    nullableStringAdapter.toJson(writer, value_.object_type)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value_.object_id)
    writer.endObject()
  }
}
