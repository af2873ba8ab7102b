/*
 * Reads and writes EngineInfo as a JSON object through Moshi. fromJson matches each key against
 * options by index, decodes the value with one of the shared per-type adapters, and clears that
 * index's bit in a 32-bit mask. The mask then decides how EngineInfo is built: with every argument
 * directly, or through its default-arguments constructor, which is looked up once by reflection
 * and cached in constructorRef. toJson writes the same 28 keys in the same order. When a key is
 * added or moved, its index in options, its when branch and its mask bit must stay in step.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EngineInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EngineInfo>() {
  /**
   * Position is the contract here: selectName returns the index of the matched key, so the when
   * branches in fromJson and the bit each one clears depend on this exact order. Entries are JSON
   * key names, not property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("jsonurl", "timestamp",
      "varidtime", "isNoBrowsePaidPage", "is_buy", "downloadurl", "publish_bookid", "book_id",
      "catalogueurl", "is_clickread", "engine_type", "detailurl", "is_openbook", "category_lesson",
      "item_title", "order_state", "is_exp", "show_star", "is_free", "is_login", "open_page_id",
      "open_page_no", "start_page_id", "end_page_id", "parent_bookid", "hide_extension_page",
      "need_report_history", "help_video")

  /**
   * One adapter serves every String field that may not be null. A JSON null read through it yields
   * null, which fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonurl")

  /**
   * Used for the String fields EngineInfo allows to be null, so a JSON null is kept as is.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "varidtime")

  /**
   * Shared by every non-null Boolean field. A null read through it becomes an unexpectedNull error
   * in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNoBrowsePaidPage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "order_state")

  /**
   * Serves the four page fields, which accept JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "open_page_id")

  private val nullableHelpVideoAdapter: JsonAdapter<HelpVideo?> =
      moshi.adapter(HelpVideo::class.java, emptySet(), "help_video")

  /**
   * Starts null and is filled on the first read that lacks a key. Two threads may both resolve it
   * at once; each finds an equivalent constructor, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<EngineInfo>? = null

  /**
   * Throws if the input is not an object or a non-null field holds JSON null. An absent key is not
   * an error here; it leaves that parameter to EngineInfo's declared default.
   */
  override fun fromJson(reader: JsonReader): EngineInfo {
    var jsonurl: String? = null
    var timestamp: String? = null
    var varidtime: String? = null
    // Booleans and the Int start at false and 0 rather than null. When a key is absent these
    // values still go to newInstance, and reflection cannot pass null to a primitive parameter.
    // The constructor then replaces them with the default, because the mask bit is still set.
    var isNoBrowsePaidPage: Boolean? = false
    var isBuy: Boolean? = false
    var downloadurl: String? = null
    var publishBookid: String? = null
    var bookId: String? = null
    var catalogueurl: String? = null
    var isClickread: Boolean? = false
    var engineType: String? = null
    var detailurl: String? = null
    var isOpenBook: Boolean? = false
    var categoryLesson: String? = null
    var itemTitle: String? = null
    var orderState: Int? = 0
    var isExp: Boolean? = false
    var showStar: Boolean? = false
    var isFree: Boolean? = false
    var isLogin: Boolean? = false
    var openPageId: Int? = null
    var openPageNo: Int? = null
    var startPageId: Int? = null
    var endPageId: Int? = null
    var parentBookid: String? = null
    var hideExtensionPage: Boolean? = false
    var needReportHistory: Boolean? = false
    var helpVideo: HelpVideo? = null
    // -1 has all 32 bits set, and branch i clears bit i, so bits 0 to 27 record which of the 28
    // keys appeared. Example: if only jsonurl (bit 0) and book_id (bit 7) are present, the mask
    // ends as 0xffffff7e.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Keys not in options are skipped along with their values, so extra fields never fail
          // the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null field throws at once, with the error naming both the
          // property and the JSON key.
          jsonurl = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("jsonurl", "jsonurl", reader)
          // 0xfffffffe is the complement of 1, so this clears bit 0. A repeated key overwrites the
          // earlier value and clears the same bit again.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          timestamp = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("timestamp", "timestamp", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // For a nullable field, a JSON null still counts as present, so the stored null wins
          // over any default.
          varidtime = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isNoBrowsePaidPage = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isNoBrowsePaidPage", "isNoBrowsePaidPage", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isBuy = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBuy",
              "is_buy", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          downloadurl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          publishBookid = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          bookId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId",
              "book_id", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          catalogueurl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isClickread = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isClickread", "is_clickread", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          engineType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engineType",
              "engine_type", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          detailurl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          isOpenBook = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOpenBook",
              "is_openbook", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          categoryLesson = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          itemTitle = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          orderState = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order_state",
              "order_state", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          isExp = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_exp",
              "is_exp", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          showStar = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_star",
              "show_star", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          isFree = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_free",
              "is_free", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          isLogin = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_login",
              "is_login", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          openPageId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          openPageNo = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          startPageId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          endPageId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          parentBookid = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("parent_bookid", "parent_bookid", reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          hideExtensionPage = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hide_extension_page", "hide_extension_page", reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          needReportHistory = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("need_report_history", "need_report_history", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          helpVideo = this.nullableHelpVideoAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Only the top four unused bits remain exactly when all 28 keys were read.
    if (mask0 == 0xf0000000.toInt()) {
      // Every cast and !! holds on this path. Each key was seen, and each non-null branch either
      // stored a value or threw.
      return EngineInfo(jsonurl as String, timestamp as String, varidtime, isNoBrowsePaidPage!!,
        isBuy!!, downloadurl, publishBookid, bookId as String, catalogueurl, isClickread!!,
        engineType as String, detailurl, isOpenBook!!, categoryLesson, itemTitle,
        orderState!!, isExp!!, showStar!!, isFree!!, isLogin!!, openPageId, openPageNo,
        startPageId, endPageId, parentBookid as String, hideExtensionPage!!, needReportHistory!!, helpVideo)
    } else {
      // Reads the volatile field once, so the null check and the later use see the same value.
      var localConstructor: Constructor<EngineInfo>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter list mirrors the 28 properties in order, followed by an Int mask and
        // Util.DEFAULT_CONSTRUCTOR_MARKER, the shape Kotlin gives the constructor that fills in
        // default arguments. It must change whenever EngineInfo's constructor does, or the lookup
        // throws NoSuchMethodException.
        localConstructor = EngineInfo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, HelpVideo::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Bits still set in mask0 tell that constructor which parameters to replace with their
      // declared defaults, and the final null fills the marker slot. Example: with mask
      // 0xffffff7e, every parameter except jsonurl and bookId takes its default.
      return localConstructor.newInstance(jsonurl, timestamp, varidtime, isNoBrowsePaidPage,
        isBuy, downloadurl, publishBookid, bookId, catalogueurl, isClickread, engineType,
        detailurl, isOpenBook, categoryLesson, itemTitle, orderState, isExp, showStar,
        isFree, isLogin, openPageId, openPageNo, startPageId, endPageId, parentBookid,
        hideExtensionPage, needReportHistory, helpVideo, mask0, null)
    }
  }

  /**
   * Writes all 28 keys in options order, so output read back by fromJson takes the all-keys path.
   */
  override fun toJson(writer: JsonWriter, value_: EngineInfo?) {
    if (value_ == null) {
      // This adapter rejects a null value itself; nullSafe() wraps it so that null is written as
      // JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jsonurl")
    stringAdapter.toJson(writer, value_.jsonurl)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("varidtime")
    // A null here is emitted only if the writer serializes nulls; otherwise Moshi drops the
    // pending name along with it.
    nullableStringAdapter.toJson(writer, value_.varidtime)
    writer.name("isNoBrowsePaidPage")
    booleanAdapter.toJson(writer, value_.isNoBrowsePaidPage)
    writer.name("is_buy")
    booleanAdapter.toJson(writer, value_.isBuy)
    writer.name("downloadurl")
    nullableStringAdapter.toJson(writer, value_.downloadurl)
    writer.name("publish_bookid")
    nullableStringAdapter.toJson(writer, value_.publishBookid)
    writer.name("book_id")
    stringAdapter.toJson(writer, value_.bookId)
    writer.name("catalogueurl")
    nullableStringAdapter.toJson(writer, value_.catalogueurl)
    writer.name("is_clickread")
    booleanAdapter.toJson(writer, value_.isClickread)
    writer.name("engine_type")
    stringAdapter.toJson(writer, value_.engineType)
    writer.name("detailurl")
    nullableStringAdapter.toJson(writer, value_.detailUrl)
    writer.name("is_openbook")
    booleanAdapter.toJson(writer, value_.isOpenBook)
    writer.name("category_lesson")
    nullableStringAdapter.toJson(writer, value_.category_lesson)
    writer.name("item_title")
    nullableStringAdapter.toJson(writer, value_.item_title)
    writer.name("order_state")
    intAdapter.toJson(writer, value_.order_state)
    writer.name("is_exp")
    booleanAdapter.toJson(writer, value_.is_exp)
    writer.name("show_star")
    booleanAdapter.toJson(writer, value_.show_star)
    writer.name("is_free")
    booleanAdapter.toJson(writer, value_.is_free)
    writer.name("is_login")
    booleanAdapter.toJson(writer, value_.is_login)
    writer.name("open_page_id")
    nullableIntAdapter.toJson(writer, value_.open_page_id)
    writer.name("open_page_no")
    nullableIntAdapter.toJson(writer, value_.open_page_no)
    writer.name("start_page_id")
    nullableIntAdapter.toJson(writer, value_.start_page_id)
    writer.name("end_page_id")
    nullableIntAdapter.toJson(writer, value_.end_page_id)
    writer.name("parent_bookid")
    stringAdapter.toJson(writer, value_.parent_bookid)
    writer.name("hide_extension_page")
    booleanAdapter.toJson(writer, value_.hide_extension_page)
    writer.name("need_report_history")
    booleanAdapter.toJson(writer, value_.need_report_history)
    writer.name("help_video")
    nullableHelpVideoAdapter.toJson(writer, value_.help_video)
    writer.endObject()
  }

  /**
   * A fixed label, used only when the adapter itself is printed.
   */
  override fun toString(): String = "GeneratedJsonAdapter(EngineInfo)"
}
