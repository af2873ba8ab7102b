/*
 * Converts between JSON objects and PdpBottomMenuItem using Moshi. Reading walks the object's
 * keys, fills six locals and records in a bitmask which keys appeared. When every key appeared,
 * the public constructor is called. Otherwise a cached reflective constructor receives the mask,
 * so the class's own defaults fill the absent fields. Writing emits the same six keys in a fixed
 * order, using delegate adapters built once in init.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PdpBottomMenuItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PdpBottomMenuItem>() {
    /**
     * Key order here sets the indexes matched in fromJson, so the keys and the when branches must
     * change together.
     */
    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableMutableListOfJSONObjectAdapter: JsonAdapter<MutableList<JSONObject>?>

    /**
     * Looked up on the first object that lacks some key and reused after that; volatile makes the
     * stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PdpBottomMenuItem>? = null

    init {
        this.options = JsonReader.Options.of("icon", "name", "icon_disable", "title_color",
            "disable_title_color", "pages")

        // Runtime type List<JSONObject>, built this way because a Kotlin class literal cannot
        // carry the element type.
        val typesCreateListOfJSONObject = Types.newParameterizedType(List::class.java,
            JSONObject::class.java)
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "icon")
        this.nullableMutableListOfJSONObjectAdapter =
            moshi.adapter(typesCreateListOfJSONObject, emptySet(), "pages")
    }

    override fun fromJson(reader: JsonReader): PdpBottomMenuItem {
        var icon: String? = null
        var name: String? = null
        var iconDisable: String? = null
        var titleColor: String? = null
        var disableTitleColor: String? = null
        var pages: MutableList<JSONObject>? = null
        // All bits start set and each key read clears its own bit, so a key given as JSON null
        // still counts as present and overrides the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    icon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    iconDisable = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    titleColor = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    disableTitleColor = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    pages = this.nullableMutableListOfJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

            }
        }
        reader.endObject()
        // -64 means the low six bits are all clear, so every key was present. Example: with only
        // icon and pages present, the mask is -1 & ~1 & ~32 = -34. The else branch then runs, and
        // the still-set bits 2, 4, 8 and 16 tell the constructor to default name, icon_disable,
        // title_color and disable_title_color.
        if (mask0 == -64) {
            return PdpBottomMenuItem(
                icon = icon,
                name = name,
                icon_disable = iconDisable,
                title_color = titleColor,
                disable_title_color = disableTitleColor,
                pages = pages
            )
        } else {
            // Signature of the Kotlin default-arguments constructor: the six fields, the int mask
            // and a marker parameter that is passed as null below.
            val localConstructor = this.constructorRef ?:
                (PdpBottomMenuItem::class.java.getDeclaredConstructor(java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    java.lang.String::class.java, java.lang.String::class.java,
                    MutableList::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@PdpBottomMenuItemJsonAdapter.constructorRef = this
                })
            return localConstructor.newInstance(icon, name, iconDisable, titleColor,
                disableTitleColor, pages, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PdpBottomMenuItem?) {
        // A null item throws IllegalArgumentException rather than being written as JSON null.
        requireNotNull(value)
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("icon_disable")
        nullableStringAdapter.toJson(writer, value.icon_disable)
        writer.name("title_color")
        nullableStringAdapter.toJson(writer, value.title_color)
        writer.name("disable_title_color")
        nullableStringAdapter.toJson(writer, value.disable_title_color)
        writer.name("pages")
        // pages is passed as a fresh mutable copy to match the adapter's MutableList type.
        nullableMutableListOfJSONObjectAdapter.toJson(writer, value.pages?.toMutableList())
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PdpBottomMenuItem)"

}
