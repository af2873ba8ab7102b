/*
 * Converts DakaListBean to and from a JSON object with Moshi. fromJson walks the object's names
 * and matches each one against options by index. It stores each value in a local that starts at
 * the bean's default, then builds the bean once the object ends. toJson writes the same nine keys
 * in the same order. right_page_bean is neither read nor written, so a parsed bean always carries
 * null there.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DakaListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DakaListBean>() {
  /**
   * Index positions here are the case numbers in fromJson, so the two must be reordered together.
   * Any name not listed, such as right_page_bean, selects -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page_id", "status",
      "desc_title", "desc_subtitle", "countdown", "page_type", "finish_count", "total_count",
      "detail_data")

  /**
   * One shared adapter serves all six Int fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desc_title")

  private val nullableDetailDataAdapter: JsonAdapter<DetailData?> =
      moshi.adapter(DetailData::class.java, emptySet(), "detail_data")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DakaListBean").append(')') }

  override fun fromJson(reader: JsonReader): DakaListBean {
    var page_id: Int = 0
    // Starts at -1 like the constructor default, so a missing status key yields -1 rather than 0.
    var status: Int = -1
    var desc_title: String? = null
    var desc_subtitle: String? = null
    var countdown: Int = 0
    var page_type: Int = 0
    var finish_count: Int = 0
    var total_count: Int = 0
    var detail_data: DetailData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any Int field throws instead of falling back to the default;
        // only a missing key keeps the default.
        0 -> page_id = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("page_id", "page_id", reader)
        1 -> status = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
        2 -> desc_title = nullableStringAdapter.fromJson(reader)
        3 -> desc_subtitle = nullableStringAdapter.fromJson(reader)
        4 -> countdown = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("countdown", "countdown", reader)
        5 -> page_type = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("page_type", "page_type", reader)
        6 -> finish_count = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("finish_count", "finish_count", reader)
        7 -> total_count = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("total_count", "total_count", reader)
        8 -> detail_data = nullableDetailDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // right_page_bean is left out here, so it takes its constructor default of null.
    return DakaListBean(
        page_id = page_id,
        status = status,
        desc_title = desc_title,
        desc_subtitle = desc_subtitle,
        countdown = countdown,
        page_type = page_type,
        finish_count = finish_count,
        total_count = total_count,
        detail_data = detail_data
    )
  }

  override fun toJson(writer: JsonWriter, value_: DakaListBean?) {
    // A null bean is rejected here, so callers that need null output must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page_id")
    intAdapter.toJson(writer, value_.page_id)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("desc_title")
    nullableStringAdapter.toJson(writer, value_.desc_title)
    writer.name("desc_subtitle")
    nullableStringAdapter.toJson(writer, value_.desc_subtitle)
    writer.name("countdown")
    intAdapter.toJson(writer, value_.countdown)
    writer.name("page_type")
    intAdapter.toJson(writer, value_.page_type)
    writer.name("finish_count")
    intAdapter.toJson(writer, value_.finish_count)
    writer.name("total_count")
    intAdapter.toJson(writer, value_.total_count)
    writer.name("detail_data")
    nullableDetailDataAdapter.toJson(writer, value_.detail_data)
    writer.endObject()
  }
}
