/*
 * Converts BookPage objects to and from JSON objects with Moshi, delegating each field to an
 * adapter fetched from the Moshi instance at construction. fromJson reads keys in any order and
 * matches each name against a fixed option table. The table index picks both the target local and
 * a bit in a 32-bit presence mask, and unknown keys are skipped. When all 18 constructor fields
 * arrive it calls the constructor directly; otherwise it calls the Kotlin default-argument
 * constructor, found by reflection and cached, so absent fields take the class defaults.
 * rightBookPage is assigned after construction, and only when its key appeared.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookPage>() {
    /**
     * Reflective default-argument constructor, looked up on the first fromJson call that has a
     * missing field and reused after that. It is volatile so a value stored by one thread is seen
     * by others; if two threads race, both look it up and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<BookPage>? = null

    /**
     * Index i here is what selectName returns for that key and the bit 1 shl i cleared in mask0.
     * The order must match the when branches and the constructor's parameter order, or values land
     * in the wrong fields. Example: "version" is index 10, bit 0x400.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "page_id", "page_name", "page_no", "page_no_v2", "page_url",
        "page_url_source", "video_info", "track_info", "control_info",
        "thumbnail_page", "version", "imageShowWidth", "imageShowHeight",
        "placeholderPageType", "isLeftPage", "isFinish", "isLandscapeMode",
        "currentSortedTrackList", "rightBookPage"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "page_id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "page_name"
    )

    /**
     * Requested as the boxed Integer type, so a JSON null gives a null page_no instead of an
     * error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "page_no"
    )

    private val nullableMutableListOfVideoInfoAdapter: JsonAdapter<MutableList<VideoInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, VideoInfo::class.java),
            emptySet(),
            "video_info"
        )

    private val nullableMutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java),
            emptySet(),
            "track_info"
        )

    private val nullableMutableListOfControlInfoAdapter: JsonAdapter<MutableList<ControlInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, ControlInfo::class.java),
            emptySet(),
            "control_info"
        )

    /**
     * Asks Moshi for a BookPage list adapter while BookPage's own adapter is being built, so
     * thumbnail pages are parsed recursively.
     */
    private val nullableListOfBookPageAdapter: JsonAdapter<List<BookPage>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BookPage::class.java),
        emptySet(),
        "thumbnail_page"
    )

    private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(),
        "version"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java, emptySet(), "imageShowWidth"
    )

    private val nullablePlaceholderPageTypeAdapter: JsonAdapter<PlaceholderPageType?> =
        moshi.adapter(
            PlaceholderPageType::class.java, emptySet(), "placeholderPageType"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "isLeftPage"
    )

    private val mutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java),
        emptySet(),
        "currentSortedTrackList"
    )

    private val nullableBookPageAdapter: JsonAdapter<BookPage?> = moshi.adapter(
        BookPage::class.java, emptySet(), "rightBookPage"
    )

    override fun fromJson(reader: JsonReader): BookPage {
        // These starting values are placeholders. For a missing key the bit stays set, and the
        // default-argument constructor uses the class default instead of the passed value.
        var pageId: Long = 0L
        var pageName: String? = null
        var pageNo: Int? = null
        var pageNoV2: String? = null
        var pageUrl: String? = null
        var pageUrlSource: String? = null
        var videoList: MutableList<VideoInfo>? = null
        var trackList: MutableList<TrackInfo>? = null
        var controlInfo: MutableList<ControlInfo>? = null
        var thumbnailList: List<BookPage>? = null
        var version: MutableList<String>? = null
        var imageShowWidth = 0f
        var imageShowHeight = 0f
        var placeholderType: PlaceholderPageType? = null
        var isLeftPage = false
        var isFinish = false
        var isLandscapeMode = false
        var currentSortedTrackList: MutableList<TrackInfo>? = null
        var rightBookPage: BookPage? = null
        // Separates an absent rightBookPage key from one explicitly set to null, since both leave
        // rightBookPage null.
        var isRightBookPageSet = false
        reader.beginObject()
        // All 32 bits start set and each parsed field clears its own bit, so a set bit among the
        // low 18 marks an absent field.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key outside the table, so the name and its
                    // whole value, nested objects or arrays included, are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // page_id is a primitive Long, so a JSON null throws a JsonDataException
                    // naming the path instead of storing 0.
                    pageId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("page_id", "page_id", reader)
                    // 0x1.inv() has every bit set except bit 0, so the and clears only page_id's
                    // bit.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    pageNo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    pageNoV2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    pageUrlSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    videoList = nullableMutableListOfVideoInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    trackList = nullableMutableListOfTrackInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    controlInfo = nullableMutableListOfControlInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    thumbnailList = nullableListOfBookPageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    version = mutableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // Width, height and the three flags below are non-null primitives: an explicit
                    // JSON null fails here, while a missing key just keeps the default.
                    val container = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageShowWidth", "imageShowWidth", reader)
                    imageShowWidth = container
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    val container = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageShowHeight", "imageShowHeight", reader)
                    imageShowHeight = container
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    placeholderType = nullablePlaceholderPageTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    val container = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLeftPage", "isLeftPage", reader)
                    isLeftPage = container
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    val container = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFinish", "isFinish", reader)
                    isFinish = container
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    val container = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLandscapeMode", "isLandscapeMode", reader)
                    isLandscapeMode = container
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    val container = mutableListOfTrackInfoAdapter.fromJson(reader)
                    currentSortedTrackList = container
                    mask0 = mask0 and 0x20000.inv()
                }
                // rightBookPage has no mask bit because it is not a constructor parameter, so a
                // flag records that the key was present.
                18 -> {
                    rightBookPage = nullableBookPageAdapter.fromJson(reader)
                    isRightBookPageSet = true
                }
            }
        }
        // Each branch consumes exactly one value, so the reader sits at the closing brace that
        // endObject expects.
        reader.endObject()
        // 0xfffc0000 has bits 0–17 clear and the rest set, so this holds only when all 18
        // constructor keys were read. Example: JSON with only page_id and isLeftPage gives mask0 =
        // 0xFFFFBFFE, so the reflective branch runs and page_name and the other absent fields take
        // their defaults.
        val bookPage = if (mask0 == 0xfffc0000.toInt()) {
            // 前18个字段都已读取，直接调用构造函数，其余参数使用默认值
            BookPage(
                pageId,
                pageName,
                pageNo,
                pageNoV2,
                pageUrl,
                pageUrlSource,
                videoList,
                trackList,
                controlInfo,
                thumbnailList,
                version,
                imageShowWidth,
                imageShowHeight,
                placeholderType,
                isLeftPage,
                isFinish,
                isLandscapeMode,
                currentSortedTrackList
            )
        } else {
            // 有字段缺失，通过带默认参数掩码的构造函数让缺失字段取默认值
            val localConstructor: Constructor<BookPage> = this.constructorRef
                ?: BookPage::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    MutableList::class.java,
                    MutableList::class.java,
                    List::class.java,
                    MutableList::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    PlaceholderPageType::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    BookInfo::class.java,
                    FillPageType::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order. The nulls and zeros are passed for
            // the parameters after currentSortedTrackList; their mask bits (18 and up) are still
            // set from the initial -1, so their defaults are used. mask0 fills the mask slot, and
            // the final null fills the marker slot.
            localConstructor.newInstance(
                pageId,
                pageName,
                pageNo,
                pageNoV2,
                pageUrl,
                pageUrlSource,
                videoList,
                trackList,
                controlInfo,
                thumbnailList,
                version,
                imageShowWidth,
                imageShowHeight,
                placeholderType,
                isLeftPage,
                isFinish,
                isLandscapeMode,
                currentSortedTrackList,
                null,
                null,
                0,
                0,
                mask0,
                null
            )
        }
        // Because this runs after construction, a present "rightBookPage": null overwrites
        // whatever the constructor set, while an absent key leaves it unchanged.
        return bookPage.also {
            if (isRightBookPageSet) {
                it.rightBookPage = rightBookPage
            }
        }
    }

    /**
     * A null value is rejected here; wrapping the adapter with nullSafe handles null before this
     * method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: BookPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the same 19 keys as the options table, so the output parses back through fromJson.
    // Whether null-valued keys appear depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("page_id")
    longAdapter.toJson(writer, value_.page_id)
    writer.name("page_name")
    nullableStringAdapter.toJson(writer, value_.page_name)
    writer.name("page_no")
    nullableIntAdapter.toJson(writer, value_.page_no)
    writer.name("page_no_v2")
    nullableStringAdapter.toJson(writer, value_.page_no_v2)
    writer.name("page_url")
    nullableStringAdapter.toJson(writer, value_.page_url)
    writer.name("page_url_source")
    nullableStringAdapter.toJson(writer, value_.page_url_source)
    writer.name("video_info")
    nullableMutableListOfVideoInfoAdapter.toJson(writer, value_.video_info)
    writer.name("track_info")
    nullableMutableListOfTrackInfoAdapter.toJson(writer, value_.track_info)
    writer.name("control_info")
    nullableMutableListOfControlInfoAdapter.toJson(writer, value_.control_info)
    writer.name("thumbnail_page")
    nullableListOfBookPageAdapter.toJson(writer, value_.thumbnail_page)
    writer.name("version")
    mutableListOfStringAdapter.toJson(writer, value_.version)
    writer.name("imageShowWidth")
    floatAdapter.toJson(writer, value_.imageShowWidth)
    writer.name("imageShowHeight")
    floatAdapter.toJson(writer, value_.imageShowHeight)
    writer.name("placeholderPageType")
    nullablePlaceholderPageTypeAdapter.toJson(writer, value_.placeholderPageType)
    writer.name("isLeftPage")
    booleanAdapter.toJson(writer, value_.isLeftPage)
    writer.name("isFinish")
    booleanAdapter.toJson(writer, value_.isFinish)
    writer.name("isLandscapeMode")
    booleanAdapter.toJson(writer, value_.isLandscapeMode)
    writer.name("currentSortedTrackList")
    mutableListOfTrackInfoAdapter.toJson(writer, value_.currentSortedTrackList)
    writer.name("rightBookPage")
    nullableBookPageAdapter.toJson(writer, value_.rightBookPage)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(BookPage)"
}
