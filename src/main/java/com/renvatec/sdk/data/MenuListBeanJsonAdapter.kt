/*
 * Converts MenuListBean to and from JSON objects with Moshi, reading the nine keys in options and
 * writing all nine back in the same order. fromJson keeps each value in a local and clears one bit
 * of mask0 per key it meets. If every key was present it calls the constructor directly; otherwise
 * it uses the Kotlin default-arguments constructor, found once by reflection and cached in
 * constructorRef, so absent keys take the class defaults. An explicit null for either int field is
 * an error.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class MenuListBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuListBean>() {
  /**
   * Key order here fixes the index selectName returns, so the when branches in fromJson and their
   * mask bits must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "title", "name",
      "highlighticon", "icon", "pop_text", "coin_number", "press_icon", "normal_icon")

  /**
   * Looked up with the JsonJSONObject qualifier, so action is handled by whatever adapter the
   * Moshi instance has registered for JSONObject with that annotation.
   */
  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "press_icon")

  @Volatile
  private var constructorRef: Constructor<MenuListBean>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MenuListBean").append(')') }

  override fun fromJson(reader: JsonReader): MenuListBean {
    var action: JSONObject? = null
    var title: String? = null
    var name: String? = null
    var highlighticon: String? = null
    var icon: String? = null
    var pop_text: String? = null
    var coin_number: String? = null
    var press_icon: Int? = 0
    var normal_icon: Int? = 0
    // Starts with all bits set; bit i is cleared when the key at index i is read, so a bit still
    // set later means that parameter takes its constructor default.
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
          action = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          highlighticon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          pop_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          coin_number = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // A JSON null here throws JsonDataException naming the field and reader path, while a
          // missing key only leaves bit 7 set.
          press_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("press_icon",
              "press_icon", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          normal_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normal_icon",
              "normal_icon", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The low nine bits are all clear only when every key appeared. Example: a body with only
    // title gives mask0 = -1 and 0xfffffffd = 0xfffffffd, which fails this test and takes the
    // reflective path.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MenuListBean(
          action = action,
          title = title,
          name = name,
          highlighticon = highlighticon,
          icon = icon,
          pop_text = pop_text,
          coin_number = coin_number,
          press_icon = press_icon!!,
          normal_icon = normal_icon!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MenuListBean> = this.constructorRef ?:
          MenuListBean::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the signature above: the nine fields, then mask0 telling the
      // default-arguments constructor which ones to replace with defaults, then null for the
      // marker parameter.
      return localConstructor.newInstance(
          action,
          title,
          name,
          highlighticon,
          icon,
          pop_text,
          coin_number,
          press_icon,
          normal_icon,
          mask0,
          null
      )
    }
  }

  /**
   * Passes every property, nullable ones included, to its adapter in the same key order that
   * fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value_: MenuListBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("highlighticon")
    nullableStringAdapter.toJson(writer, value_.highlighticon)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("pop_text")
    nullableStringAdapter.toJson(writer, value_.pop_text)
    writer.name("coin_number")
    nullableStringAdapter.toJson(writer, value_.coin_number)
    writer.name("press_icon")
    intAdapter.toJson(writer, value_.press_icon)
    writer.name("normal_icon")
    intAdapter.toJson(writer, value_.normal_icon)
    writer.endObject()
  }
}
