/*
 * Reads and writes ControlInfo as a JSON object with nine snake_case keys through Moshi. fromJson
 * matches each key against options, decodes it with one of four delegate adapters chosen by field
 * type, and clears that field's bit in mask. After the object closes, mask decides between calling
 * the constructor directly and calling a defaults constructor that is found by reflection and
 * cached in constructorRef. toJson writes all nine keys in the same order as options.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ControlInfo>() {
    /**
     * Key order fixes the indices selectName returns, so the when branches 0 to 8 and the mask
     * bits 1 shl index must follow this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("control_left",
        "control_right", "control_top", "control_bottom", "control_id", "rel_object_id",
        "rel_object_type", "control_type", "control_detail")

    /**
     * One adapter serves all four float fields; the name passed is used by Moshi for reporting,
     * not to choose which field it reads.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "control_left")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "control_id")

    /**
     * Shared by rel_object_id, rel_object_type and control_type; unlike the float and int
     * adapters, its results may be null and are stored without a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rel_object_id")

    /**
     * Types.newParameterizedType builds the Map<String, String> type, so Moshi resolves a map
     * adapter with String keys and values.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "control_detail")

    @Volatile
    private var constructorRef: Constructor<ControlInfo>? = null

    override fun fromJson(reader: JsonReader): ControlInfo {
        // Fields start at zero or null so the direct constructor call has values; when a key is
        // missing, the reflective path passes these, but the set mask bit makes the constructor
        // use its own default instead.
        var control_left: Float? = 0f
        var control_right: Float? = 0f
        var control_top: Float? = 0f
        var control_bottom: Float? = 0f
        var control_id: Int? = 0
        var rel_object_id: String? = null
        var rel_object_type: String? = null
        var control_type: String? = null
        var control_detail: Map<String, String>? = null
        // All bits start set and each decoded key clears bit 1 shl its index, so after the loop a
        // still-set low bit marks a key absent from the JSON; a repeated key overwrites the value
        // and clears the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returned -1 for a key not in options, so the name and its whole
                    // value, object or array included, are skipped and mask is untouched.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    control_left = this.floatAdapter.fromJson(reader)
                    // A JSON null for a non-null primitive field raises a JsonDataException
                    // through Util.unexpectedNull, naming the property and the reader's path.
                    if (control_left == null) {
                        throw Util.unexpectedNull("control_left", "control_left", reader)
                    }

                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    control_right = this.floatAdapter.fromJson(reader)
                    if (control_right == null) {
                        throw Util.unexpectedNull("control_right", "control_right", reader)
                    }

                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    control_top = this.floatAdapter.fromJson(reader)
                    if (control_top == null) {
                        throw Util.unexpectedNull("control_top", "control_top", reader)
                    }

                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    control_bottom = this.floatAdapter.fromJson(reader)
                    if (control_bottom == null) {
                        throw Util.unexpectedNull("control_bottom", "control_bottom", reader)
                    }

                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    control_id = this.intAdapter.fromJson(reader)
                    if (control_id == null) {
                        throw Util.unexpectedNull("control_id", "control_id", reader)
                    }

                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    // A JSON null here is kept as null and still clears bit 0x20, so an explicit
                    // null counts as present and overrides any default.
                    rel_object_id = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    rel_object_type = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    control_type = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    // Same rule as the string fields: an explicit null is stored and marks the key
                    // as present.
                    control_detail = this.nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 has exactly the low nine bits clear, meaning all nine keys appeared; JSON
        // with only control_left and control_id leaves mask 0xffffffee and goes to the reflective
        // branch.
        if (mask == 0xfffffe00.toInt()) {
            // The !! operators cannot fail, because every float and int branch throws on null and
            // the initial values are non-null.
            return ControlInfo(
                control_left = control_left!!,
                control_right = control_right!!,
                control_top = control_top!!,
                control_bottom = control_bottom!!,
                control_id = control_id!!,
                rel_object_id = rel_object_id,
                rel_object_type = rel_object_type,
                control_type = control_type,
                control_detail = control_detail
            )
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Kotlin's synthetic defaults constructor takes the nine parameters, then an int
                // mask, then a DefaultConstructorMarker; this list must match ControlInfo's
                // parameter order and types exactly or the lookup throws NoSuchMethodException.
                localConstructor = ControlInfo::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // mask is passed as is: parameters whose bit is set receive the class default, and the
            // rest take the decoded value; the trailing null fills the marker slot. With mask
            // 0xffffffee, only control_left and control_id keep their JSON values.
            return localConstructor.newInstance(
                control_left,
                control_right,
                control_top,
                control_bottom,
                control_id,
                rel_object_id,
                rel_object_type,
                control_type,
                control_detail,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ControlInfo?) {
    // This adapter is not null-tolerant; null values must go through nullSafe(), which writes a
    // JSON null instead of reaching this check.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("control_left")
    floatAdapter.toJson(writer, value_.control_left)
    writer.name("control_right")
    floatAdapter.toJson(writer, value_.control_right)
    writer.name("control_top")
    floatAdapter.toJson(writer, value_.control_top)
    writer.name("control_bottom")
    floatAdapter.toJson(writer, value_.control_bottom)
    writer.name("control_id")
    intAdapter.toJson(writer, value_.control_id)
    // A null property is handed to the adapter Moshi supplied; whether the key then appears with a
    // null value depends on the writer's serializeNulls setting.
    writer.name("rel_object_id")
    nullableStringAdapter.toJson(writer, value_.rel_object_id)
    writer.name("rel_object_type")
    nullableStringAdapter.toJson(writer, value_.rel_object_type)
    writer.name("control_type")
    nullableStringAdapter.toJson(writer, value_.control_type)
    writer.name("control_detail")
    nullableMapOfStringStringAdapter.toJson(writer, value_.control_detail)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(ControlInfo)"
}
