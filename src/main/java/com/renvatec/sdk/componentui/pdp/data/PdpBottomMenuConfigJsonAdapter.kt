/*
 * Reads and writes PdpBottomMenuConfig as a JSON object with a single buttons field, handing the
 * list itself to a Moshi adapter for PdpBottomMenuItem. fromJson records in a bit mask whether
 * buttons appeared. If it did, the primary constructor is called; if not, the synthetic defaults
 * constructor is looked up by reflection, cached, and left to apply the default.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdpBottomMenuConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PdpBottomMenuConfig>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("buttons")

    private val nullableMutableListOfPdpBottomMenuItemAdapter:
            JsonAdapter<MutableList<PdpBottomMenuItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                PdpBottomMenuItem::class.java
            ),
            emptySet(),
            "buttons"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(PdpBottomMenuConfig)"

    override fun fromJson(reader: JsonReader): PdpBottomMenuConfig {
        var buttons: MutableList<PdpBottomMenuItem>? = null
        // Each property read clears its bit; unread properties keep their defaults
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    buttons = nullableMutableListOfPdpBottomMenuItemAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()

        // -2 means bit 0 was cleared, so the buttons key was read, even if its value was JSON
        // null. Otherwise mask0 stays -1, and the defaults constructor fills buttons from its
        // default.
        return if (mask0 == -2) {
            PdpBottomMenuConfig(buttons = buttons)
        } else {
            val localConstructor = this.constructorRef
                ?: PdpBottomMenuConfig::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            val instance = localConstructor.newInstance(
                buttons,
                mask0,
                null
            )
            instance
        }
    }

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef:
            Constructor<PdpBottomMenuConfig>? = null

    override fun toJson(writer: JsonWriter, value_: PdpBottomMenuConfig?) {
        // A null config throws IllegalArgumentException instead of being written as JSON null.
        requireNotNull(value_)

        writer.beginObject()
        writer.name("buttons")
        nullableMutableListOfPdpBottomMenuItemAdapter.toJson(writer, value_.buttons?.toMutableList())

        writer.endObject()
    }
}
