/*
 * Converts MagicBook to and from JSON with Moshi, using one delegate adapter per field type.
 * fromJson reads the ten known keys and records in a bit mask which constructor parameters were
 * seen. It then calls either the primary constructor or the Kotlin defaults constructor, found
 * once by reflection and cached, so missing keys get MagicBook's own defaults. toJson writes the
 * same ten keys back. The two flat audio lists are neither read nor written, so after parsing they
 * are always null.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicBookJsonAdapter(moshi: Moshi) : JsonAdapter<MagicBook>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order; changing one without the other sends values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bookaudio",
        "bookaudio_v2", "bookaudio_v3", "bookpage", "horizontalBookPage", "verticalBookPage",
        "resource", "bookinfo", "experiencePageIds", "allTrackInfoList")

    /**
     * One adapter serves all three audio keys; the last argument only names the field in error
     * messages.
     */
    private val nullableMutableListOfBookAudioAdapter:
            JsonAdapter<MutableList<BookAudio>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, BookAudio::class.java),
            emptySet(), "bookaudio")

    private val nullableMutableListOfBookPageAdapter:
            JsonAdapter<MutableList<BookPage>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, BookPage::class.java),
            emptySet(), "bookpage")

    /**
     * Same element type as the nullable page adapter, but used for the three list fields MagicBook
     * declares non-null; a JSON null from it is turned into an error at each call site.
     */
    private val mutableListOfBookPageAdapter: JsonAdapter<MutableList<BookPage>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, BookPage::class.java),
            emptySet(), "horizontalBookPage")

    private val nullableResourceInfoAdapter: JsonAdapter<ResourceInfo?> =
        moshi.adapter(ResourceInfo::class.java, emptySet(), "resource")

    private val nullableBookInfoAdapter: JsonAdapter<BookInfo?> =
        moshi.adapter(BookInfo::class.java, emptySet(), "bookinfo")

    private val mutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java),
            emptySet(), "allTrackInfoList")

    @Volatile
    private var constructorRef: Constructor<MagicBook>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MagicBook").append(')')
    }

    override fun fromJson(reader: JsonReader): MagicBook {
        var bookaudio: MutableList<BookAudio>? = null
        var bookaudioV2: MutableList<BookAudio>? = null
        var bookaudioV3: MutableList<BookAudio>? = null
        var bookpage: MutableList<BookPage>? = null
        var horizontalBookPage: MutableList<BookPage>? = null
        var verticalBookPage: MutableList<BookPage>? = null
        var resource: ResourceInfo? = null
        var bookinfo: BookInfo? = null
        var experiencePageIds: MutableList<BookPage>? = null
        var allTrackInfoList: MutableList<TrackInfo>? = null
        // Starts with every bit set, and bit i is cleared once constructor parameter i has been
        // read. Bits 3 and 4 belong to the two flat lists, which have no JSON key, so they stay
        // set.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key appears twice, the later value replaces the earlier one and the bit
                    // stays cleared.
                    bookaudio = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    mask1 = mask1 and (1).inv()
                }
                1 -> {
                    bookaudioV2 = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    mask1 = mask1 and (2).inv()
                }
                2 -> {
                    bookaudioV3 = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    mask1 = mask1 and (4).inv()
                }
                3 -> {
                    bookpage = nullableMutableListOfBookPageAdapter.fromJson(reader)
                    mask1 = mask1 and (32).inv()
                }
                4 -> {
                    // An explicit JSON null here fails with an unexpectedNull error, while an
                    // absent key leaves the variable null and its bit set, so the constructor's
                    // default ArrayList applies.
                    horizontalBookPage =
                        mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "horizontalBookPage", "horizontalBookPage", reader)
                    mask1 = mask1 and (64).inv()
                }
                5 -> {
                    verticalBookPage =
                        mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "verticalBookPage", "verticalBookPage", reader)
                    mask1 = mask1 and (128).inv()
                }
                6 -> {
                    resource = nullableResourceInfoAdapter.fromJson(reader)
                    mask1 = mask1 and (256).inv()
                }
                7 -> {
                    bookinfo = nullableBookInfoAdapter.fromJson(reader)
                    mask1 = mask1 and (512).inv()
                }
                8 -> {
                    experiencePageIds =
                        mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "experiencePageIds", "experiencePageIds", reader)
                    mask1 = mask1 and (1024).inv()
                }
                9 -> {
                    allTrackInfoList =
                        mutableListOfTrackInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "allTrackInfoList", "allTrackInfoList", reader)
                    mask1 = mask1 and (2048).inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF018 is -1 with bits 0-2 and 5-11 cleared, since its low bits 0x018 keep only bits
        // 3 and 4; this means every JSON key was present. Each non-null list was then assigned by
        // a branch that throws on null, so the casts below cannot fail and the plain constructor
        // is enough.
        return if (mask1 == 0xFFFFF018.toInt()) {
            // All parameters have non-primitive types, so there's nothing to default in the mask
            @Suppress("UNCHECKED_CAST")
            MagicBook(
                bookaudio,
                bookaudioV2,
                bookaudioV3,
                null,
                null,
                bookpage,
                horizontalBookPage as MutableList<BookPage>,
                verticalBookPage as MutableList<BookPage>,
                resource,
                bookinfo,
                experiencePageIds as MutableList<BookPage>,
                allTrackInfoList as MutableList<TrackInfo>
            )
        } else {
            // The signature is the twelve parameters followed by the Int mask and the marker type
            // that Kotlin adds to its defaults constructor.
            val localConstructor = this.constructorRef ?:
                MagicBook::class.java.getDeclaredConstructor(
                    MutableList::class.java, MutableList::class.java, MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, ResourceInfo::class.java,
                    BookInfo::class.java, MutableList::class.java, MutableList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask1 tell the constructor to use the declared default. For example, a
            // missing verticalBookPage keeps bit 128 set and becomes a new ArrayList even though
            // null is passed here; the trailing null fills the marker slot.
            localConstructor.newInstance(
                bookaudio,
                bookaudioV2,
                bookaudioV3,
                null,
                null,
                bookpage,
                horizontalBookPage,
                verticalBookPage,
                resource,
                bookinfo,
                experiencePageIds,
                allTrackInfoList,
                mask1,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MagicBook?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as options; bookaudio_v2_flat and bookaudio_v3_flat are
    // not written, so they do not survive a write and a read.
    writer.name("bookaudio")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.bookaudio)
    writer.name("bookaudio_v2")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.bookaudio_v2)
    writer.name("bookaudio_v3")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.bookaudio_v3)
    writer.name("bookpage")
    nullableMutableListOfBookPageAdapter.toJson(writer, value_.bookpage)
    writer.name("horizontalBookPage")
    mutableListOfBookPageAdapter.toJson(writer, value_.horizontalBookPage)
    writer.name("verticalBookPage")
    mutableListOfBookPageAdapter.toJson(writer, value_.verticalBookPage)
    writer.name("resource")
    nullableResourceInfoAdapter.toJson(writer, value_.resource)
    writer.name("bookinfo")
    nullableBookInfoAdapter.toJson(writer, value_.bookinfo)
    writer.name("experiencePageIds")
    mutableListOfBookPageAdapter.toJson(writer, value_.experiencePageIds)
    writer.name("allTrackInfoList")
    mutableListOfTrackInfoAdapter.toJson(writer, value_.allTrackInfoList)
    writer.endObject()
  }
}
