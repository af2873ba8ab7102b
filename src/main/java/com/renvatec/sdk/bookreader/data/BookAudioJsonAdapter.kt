/*
 * Converts BookAudio values to and from JSON objects with Moshi. It fetches one delegate adapter
 * per property type from the Moshi instance when it is constructed. Reading walks the object's
 * names through a fixed index table, keeps each value in a local and clears that property's bit in
 * a mask. When the object closes, the mask decides between calling the BookAudio constructor
 * directly and calling, through reflection, its default-argument constructor. Writing emits the
 * same eighteen names in the same order, and children goes through a list adapter of BookAudio
 * elements taken from the same Moshi instance.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is looked up in a field initializer, so a type Moshi cannot handle makes
 * construction fail rather than the first read.
 */
class BookAudioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookAudio>() {
  /**
   * A name's position here is both the index selectName returns and the mask bit that fromJson
   * clears, so adding, removing or reordering a name means changing the when branches, the
   * 0xfffc0000 test and the constructor arguments together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("audio_id",
      "mp3name", "mp3url_source", "mp3url", "title", "duration", "page", "unit", "page_no",
      "page_no_v2", "page_id", "chapter_id_3rd", "children", "bookPage", "containsPageIds",
      "unitContainsPageIds", "isExpPage", "isPublished")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "audio_id")

  /**
   * This one String adapter serves all seven nullable string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mp3name")

  /**
   * The boxed Double type lets the adapter return null for a JSON null, which a primitive type
   * could not hold.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

  /**
   * Shared by page and page_no.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "page")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "page_id")

  /**
   * The parameterized type makes the adapter read a JSON array into a MutableList of BookAudio.
   */
  private val nullableMutableListOfBookAudioAdapter:
      JsonAdapter<MutableList<BookAudio>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, BookAudio::class.java),
      emptySet(), "children")

  private val nullableBookPageAdapter: JsonAdapter<BookPage?> =
      moshi.adapter(BookPage::class.java, emptySet(), "bookPage")

  /**
   * Shared by containsPageIds and unitContainsPageIds, both of which must not be null.
   */
  private val mutableListOfLongAdapter: JsonAdapter<MutableList<Long>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType),
      emptySet(), "containsPageIds")

  /**
   * Shared by isExpPage and isPublished.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isExpPage")

  @Volatile
  private var constructorRef: Constructor<BookAudio>? = null

  override fun fromJson(reader: JsonReader): BookAudio {
    // These starting values are placeholders: for an absent property the placeholder is still
    // passed, but its mask bit makes the constructor use the declared default instead.
    var audio_id: Int = 0
    var mp3name: String? = null
    var mp3url_source: String? = null
    var mp3url: String? = null
    var title: String? = null
    var duration: Double? = null
    var page: Int? = null
    var unit: String? = null
    var page_no: Int? = null
    var page_no_v2: String? = null
    var page_id: Long? = null
    var chapter_id_3rd: String? = null
    var children: MutableList<BookAudio>? = null
    var bookPage: BookPage? = null
    var containsPageIds: MutableList<Long>? = null
    var unitContainsPageIds: MutableList<Long>? = null
    var isExpPage: Boolean = false
    var isPublished: Boolean = false
    // Each bit that stays set marks a property absent from the JSON, so its default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that appears twice runs its branch twice, so the later value wins and the bit
      // simply stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for audio_id throws the exception built by Util.unexpectedNull, while a
          // missing audio_id keeps bit 0 set and the constructor default applies.
          audio_id = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("audio_id", "audio_id", reader)
          // (1 shl 0).inv() has every bit set except bit 0, so the and clears only that bit; each
          // branch does the same with its own index.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // An explicit JSON null is accepted and still clears the bit, so null overrides the
          // constructor default, whereas a missing name keeps the default.
          mp3name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          mp3url_source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          mp3url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          duration = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          unit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          page_no = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          page_no_v2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          page_id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          chapter_id_3rd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          // The elements are parsed by the BookAudio adapter that Moshi supplies, so nested
          // children are read in the same way as the outer object.
          children = nullableMutableListOfBookAudioAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          bookPage = nullableBookPageAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          // Both page-id lists reject a JSON null, as audio_id does, but either one may be
          // missing.
          containsPageIds = mutableListOfLongAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("containsPageIds", "containsPageIds", reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          unitContainsPageIds = mutableListOfLongAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("unitContainsPageIds", "unitContainsPageIds", reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          // A JSON null throws here too; a missing flag falls back to the constructor default.
          isExpPage = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isExpPage", "isExpPage", reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          isPublished = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isPublished", "isPublished", reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName comes first so the reader is positioned on the value; skipValue then discards
          // the whole value, including nested arrays or objects.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing array or object continues at
    // the next element.
    reader.endObject()
    // Example: if isPublished is missing, bit 17 stays set and mask0 is 0xfffe0000, so this test
    // fails and the reflective path runs. When the test passes, branches 14 and 15 have both run,
    // so the two list casts below never meet null.
    if (mask0 == 0xfffc0000.toInt()) {
      // All JSON properties were present.
      return BookAudio(
          audio_id = audio_id,
          mp3name = mp3name,
          mp3url_source = mp3url_source,
          mp3url = mp3url,
          title = title,
          duration = duration,
          page = page,
          unit = unit,
          page_no = page_no,
          page_no_v2 = page_no_v2,
          page_id = page_id,
          chapter_id_3rd = chapter_id_3rd,
          children = children,
          bookPage = bookPage,
          containsPageIds = containsPageIds as MutableList<Long>,
          unitContainsPageIds = unitContainsPageIds as MutableList<Long>,
          isExpPage = isExpPage,
          isPublished = isPublished
      )
    }
    // The parameter list matches BookAudio's default-argument constructor: the eighteen
    // properties, one Int and one Boolean parameter that no JSON name feeds, the Int mask and the
    // marker type.
    val localConstructor: Constructor<BookAudio> = this.constructorRef
        ?: BookAudio::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Double::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            Int::class.javaObjectType, String::class.java, Long::class.javaObjectType,
            String::class.java, MutableList::class.java, BookPage::class.java,
            MutableList::class.java, MutableList::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow that order. The two nulls after isPublished fill the unnamed parameters,
    // whose bits 18 and 19 are never cleared, so they get defaults. mask0 marks which properties
    // fall back to defaults, and the last null fills the marker slot.
    return localConstructor.newInstance(
        audio_id,
        mp3name,
        mp3url_source,
        mp3url,
        title,
        duration,
        page,
        unit,
        page_no,
        page_no_v2,
        page_id,
        chapter_id_3rd,
        children,
        bookPage,
        containsPageIds,
        unitContainsPageIds,
        isExpPage,
        isPublished,
        null,
        null,
        mask0,
        null
    )
  }

  /**
   * Writes a name for each of the eighteen properties. The two extra constructor parameters are
   * never written, so reading this output back takes the direct path and gives them their defaults
   * again.
   */
  override fun toJson(writer: JsonWriter, value_: BookAudio?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audio_id")
    intAdapter.toJson(writer, value_.audio_id)
    writer.name("mp3name")
    nullableStringAdapter.toJson(writer, value_.mp3name)
    writer.name("mp3url_source")
    nullableStringAdapter.toJson(writer, value_.mp3url_source)
    writer.name("mp3url")
    nullableStringAdapter.toJson(writer, value_.mp3url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("duration")
    nullableDoubleAdapter.toJson(writer, value_.duration)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("page_no")
    nullableIntAdapter.toJson(writer, value_.page_no)
    writer.name("page_no_v2")
    nullableStringAdapter.toJson(writer, value_.page_no_v2)
    writer.name("page_id")
    nullableLongAdapter.toJson(writer, value_.page_id)
    writer.name("chapter_id_3rd")
    nullableStringAdapter.toJson(writer, value_.chapter_id_3rd)
    writer.name("children")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.children)
    writer.name("bookPage")
    nullableBookPageAdapter.toJson(writer, value_.bookPage)
    writer.name("containsPageIds")
    mutableListOfLongAdapter.toJson(writer, value_.containsPageIds)
    writer.name("unitContainsPageIds")
    mutableListOfLongAdapter.toJson(writer, value_.unitContainsPageIds)
    writer.name("isExpPage")
    booleanAdapter.toJson(writer, value_.isExpPage)
    writer.name("isPublished")
    booleanAdapter.toJson(writer, value_.isPublished)
    writer.endObject()
  }

  /**
   * Returns GeneratedJsonAdapter(BookAudio); 37 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BookAudio").append(')') }
}
