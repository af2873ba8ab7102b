/*
 * Converts RecommendButton to and from a JSON object with Moshi, handing each field to a child
 * adapter that is resolved once from the Moshi instance at construction. fromJson reads keys in
 * any order, records in a bitmask which of the seven known keys appeared, and skips unknown keys.
 * When all seven appeared it calls the full constructor directly; otherwise it reflectively calls
 * Kotlin's default-argument constructor so absent fields get their declared defaults. toJson
 * writes all seven keys.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

@Suppress("unused")
//类中存在不能直接转化为类型的字段，需要自行处理这种类型
class RecommendButtonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendButton>() {

    /**
     * Cached default-argument constructor, looked up on the first read that lacks a key;
     * concurrent first reads may each look it up, storing equivalent results.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendButton>? = null

    /**
     * Key order here fixes the index selectName returns and the bit each key clears below, e.g.
     * icon is index 4 and clears 0x10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("action", "oriAction", "menu_popup", "title", "icon", "icon_bg","show_tips")

    /**
     * Requested with the JsonJSONObject qualifier, so Moshi resolves the adapter registered for
     * that annotation rather than one for plain JSONObject.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    /**
     * One String adapter serves oriAction, title, icon and icon_bg; the field name passed here is
     * used only for Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "oriAction"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "menu_popup"
    )

    /**
     * Primitive boolean, so a JSON null for show_tips is rejected with an exception rather than
     * mapped to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "show_tips"
    )

    override fun fromJson(reader: JsonReader): RecommendButton {
        var action: JSONObject? = null
        var oriAction: String? = null
        var menu_popup: Int? = null
        var title: String? = null
        var icon: String? = null
        var icon_bg: String? = null
        var show_tips: Boolean = false
        // A bit still set marks a field missing from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key without
            // consuming it, hence skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> {

                    action = this.nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    oriAction = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    menu_popup = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    icon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    icon_bg = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    show_tips = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("show_tips", "show_tips", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, meaning every key was read; a key present
        // with a JSON null value still counts as present.
        if (mask0 == -128) {
            return RecommendButton(
                action,oriAction,menu_popup,title,icon,icon_bg,show_tips
            )
        }
        // Missing fields take the defaults of the synthetic constructor
        val localConstructor = this.constructorRef ?: RecommendButton::class.java.getDeclaredConstructor(
            JSONObject::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // mask0 becomes the constructor's bitmask, so each bit still set makes that parameter take
        // its default; null fills the marker slot.
        return localConstructor.newInstance(
            action, oriAction, menu_popup, title, icon, icon_bg, show_tips, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendButton?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order every time, regardless of which ones were present when
        // the value was read.
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("oriAction")
        nullableStringAdapter.toJson(writer, value_.oriAction)
        writer.name("menu_popup")
        nullableIntAdapter.toJson(writer, value_.menu_popup)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("icon_bg")
        nullableStringAdapter.toJson(writer, value_.icon_bg)
        writer.name("show_tips")
        booleanAdapter.toJson(writer, value_.show_tips)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendButton)"

}
