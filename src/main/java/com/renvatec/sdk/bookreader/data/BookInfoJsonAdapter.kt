/*
 * Reads and writes BookInfo as a JSON object with Moshi, mapping the names bookid and bookid_3rd
 * onto the _bookid and _bookid_3rd properties. fromJson records each property it meets in a bit
 * mask. Once the object closes, it calls the BookInfo constructor directly only when all ten names
 * appeared, and otherwise uses the default-argument constructor found by reflection and cached in
 * constructorRef. toJson writes the same ten names in the same order, so its own output read back
 * takes the direct path.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookInfo>() {
  /**
   * Each name's position is both the selectName result and that property's mask bit, so this list,
   * the when branches and the 0xfffffc00 test must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subtitle",
      "bookid", "bookid_3rd", "title", "bookname", "itemname", "defaultInfo", "support",
      "experience_page_id", "cover")

  /**
   * Shared by all seven nullable string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subtitle")

  private val nullableDefaultAdapter: JsonAdapter<Default?> =
      moshi.adapter(Default::class.java, emptySet(), "defaultInfo")

  private val nullableSupportAdapter: JsonAdapter<Support?> =
      moshi.adapter(Support::class.java, emptySet(), "support")

  /**
   * Non-null Long adapter: experience_page_id is the only property here for which a JSON null
   * throws.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "experience_page_id")

  @Volatile
  private var constructorRef: Constructor<BookInfo>? = null

  override fun fromJson(reader: JsonReader): BookInfo {
    var subtitle: String? = null
    var _bookid: String? = null
    var _bookid_3rd: String? = null
    var title: String? = null
    var bookname: String? = null
    var itemname: String? = null
    var defaultInfo: Default? = null
    var support: Support? = null
    var experience_page_id: Long = 0L
    var cover: String? = null
    // Each bit that stays set marks a property absent from the JSON, so its default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a name outside options; a known name that repeats overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          _bookid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          _bookid_3rd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          bookname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          itemname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          defaultInfo = nullableDefaultAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          support = nullableSupportAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          // A JSON null throws through Util.unexpectedNull, while a missing name leaves bit 8 set
          // and the default 0 applies.
          experience_page_id = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("experience_page_id", "experience_page_id", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          cover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Runs after skipName and discards the whole value, nested structures included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with bits 0 to 9 cleared, which is reached only when every one of the ten
    // names was read.
    if (mask0 == 0xfffffc00.toInt()) {
      // All JSON properties were present.
      return BookInfo(
          subtitle = subtitle,
          _bookid = _bookid,
          _bookid_3rd = _bookid_3rd,
          title = title,
          bookname = bookname,
          itemname = itemname,
          defaultInfo = defaultInfo,
          support = support,
          experience_page_id = experience_page_id,
          cover = cover
      )
    }
    // The parameter list is the ten properties, then the Int mask and the marker type, matching
    // Kotlin's default-argument constructor.
    val localConstructor: Constructor<BookInfo> = this.constructorRef
        ?: BookInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Default::class.java, Support::class.java, Long::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // mask0 tells the constructor which arguments to replace with defaults; the final null fills
    // the marker parameter.
    return localConstructor.newInstance(
        subtitle,
        _bookid,
        _bookid_3rd,
        title,
        bookname,
        itemname,
        defaultInfo,
        support,
        experience_page_id,
        cover,
        mask0,
        null
    )
  }

  /**
   * Writes _bookid and _bookid_3rd under their JSON names; the computed bookCover, bookId and
   * bookName are not written.
   */
  override fun toJson(writer: JsonWriter, value_: BookInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("bookid")
    nullableStringAdapter.toJson(writer, value_._bookid)
    writer.name("bookid_3rd")
    nullableStringAdapter.toJson(writer, value_._bookid_3rd)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("bookname")
    nullableStringAdapter.toJson(writer, value_.bookname)
    writer.name("itemname")
    nullableStringAdapter.toJson(writer, value_.itemname)
    writer.name("defaultInfo")
    nullableDefaultAdapter.toJson(writer, value_.defaultInfo)
    writer.name("support")
    nullableSupportAdapter.toJson(writer, value_.support)
    writer.name("experience_page_id")
    longAdapter.toJson(writer, value_.experience_page_id)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value_.cover)
    writer.endObject()
  }

  /**
   * Returns GeneratedJsonAdapter(BookInfo); 39 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BookInfo").append(')') }
}
