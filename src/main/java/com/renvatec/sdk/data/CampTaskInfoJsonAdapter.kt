/*
 * Reads and writes CampTaskInfo as a JSON object, handing each field to a child adapter taken once
 * from the Moshi instance. fromJson gathers fields into locals and tracks in a bit mask which
 * defaulted parameters appeared. It then calls the primary constructor, or the reflective Kotlin
 * defaults constructor, cached, when any default is still needed. toJson writes the eleven JSON
 * keys in fixed order and never the two local lists, so those are lost on a round trip.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class CampTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CampTaskInfo>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches in
     * fromJson; a new key needs a branch there and an entry in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "open_page_id",
            "schedule_id", "teacher_headimage", "previous_action", "next_action", "trans_param",
            "tips", "task_rule", "page_list", "task_id")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "teacher_headimage")

    /**
     * Looked up with the JsonJSONObject qualifier, so the Moshi instance needs an adapter for that
     * qualified JSONObject or building this adapter fails; the three action fields share it.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java,
            setOf(JsonJSONObject()),
            "previous_action")

    private val nullableTaskTipsAdapter: JsonAdapter<TaskTips?> =
            moshi.adapter(TaskTips::class.java, emptySet(), "tips")

    private val nullableTaskRuleAdapter: JsonAdapter<TaskRule?> =
            moshi.adapter(TaskRule::class.java, emptySet(), "task_rule")

    private val nullableMutableListOfDakaListBeanAdapter: JsonAdapter<List<DakaListBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DakaListBean::class.java), emptySet(), "page_list")

    /**
     * A present task_id must yield a non-null Int; a null result is raised as an unexpectedNull
     * error naming task_id, not replaced by the default 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "task_id")

    /**
     * Caches the reflective defaults constructor; a race between threads only repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CampTaskInfo>? = null

    override fun fromJson(reader: JsonReader): CampTaskInfo {
        var status: Int? = null
        var open_page_id: Int? = null
        var schedule_id: Int? = null
        var teacher_headimage: String? = null
        var previous_action: JSONObject? = null
        var next_action: JSONObject? = null
        var trans_param: JSONObject? = null
        var tips: TaskTips? = null
        var task_rule: TaskRule? = null
        var page_list: List<DakaListBean>? = null
        // The 0 only fills the local; when task_id is absent its mask bit stays set and the
        // constructor applies its own default.
        var task_id: Int? = 0
        // All bits set means every defaulted parameter takes its default; each defaulted field's
        // branch clears its parameter's bit, e.g. status bit 0, tips bit 7 (0x80), task_id bit 10
        // (0x400).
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
                    // An explicit "status": null still clears the bit and gives null, whereas an
                    // absent status keeps the default 0.
                    status = nullableIntAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000001.inv()
                }
                // open_page_id, schedule_id, teacher_headimage and page_list have no default, so
                // they touch no mask bit and stay null when absent; a repeated key keeps its last
                // value.
                1 -> open_page_id = nullableIntAdapter.fromJson(reader)
                2 -> schedule_id = nullableIntAdapter.fromJson(reader)
                3 -> teacher_headimage = nullableStringAdapter.fromJson(reader)
                4 -> {
                    previous_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    next_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    tips = nullableTaskTipsAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    task_rule = nullableTaskRuleAdapter.fromJson(reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> page_list = nullableMutableListOfDakaListBeanAdapter.fromJson(reader)
                10 -> {
                    task_id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("task_id", "task_id", reader)

                    // $mask is inverted
                    mask0 = mask0 and 0x00000400.inv()
                }
            }
        }
        reader.endObject()
        // All parameters with default values were present in the JSON
        if (mask0 == 0xfffffa0e.toInt()) {
            return CampTaskInfo(
                    status,
                    open_page_id,
                    schedule_id,
                    teacher_headimage,
                    previous_action,
                    next_action,
                    trans_param,
                    tips,
                    task_rule,
                    page_list,
                    task_id!!,
                    verticalPageList = null,
                    horizontalPageList = null
            )
        }
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Parameter types mirror the constructor, then the int mask and the
            // DefaultConstructorMarker the Kotlin defaults constructor takes.
            localConstructor = CampTaskInfo::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    JSONObject::class.java,
                    JSONObject::class.java,
                    JSONObject::class.java,
                    TaskTips::class.java,
                    TaskRule::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The nulls for the two local lists are ignored because their bits are set; the last null
        // fills the marker slot.
        val result = localConstructor.newInstance(
                status,
                open_page_id,
                schedule_id,
                teacher_headimage,
                previous_action,
                next_action,
                trans_param,
                tips,
                task_rule,
                page_list,
                task_id,
                null,
                null,
                mask0,
                null
        )
        return result
    }

    /**
     * Whether null fields appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CampTaskInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("open_page_id")
        nullableIntAdapter.toJson(writer, value_.open_page_id)
        writer.name("schedule_id")
        nullableIntAdapter.toJson(writer, value_.schedule_id)
        writer.name("teacher_headimage")
        nullableStringAdapter.toJson(writer, value_.teacher_headimage)
        writer.name("previous_action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.previous_action)
        writer.name("next_action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.next_action)
        writer.name("trans_param")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
        writer.name("tips")
        nullableTaskTipsAdapter.toJson(writer, value_.tips)
        writer.name("task_rule")
        nullableTaskRuleAdapter.toJson(writer, value_.task_rule)
        writer.name("page_list")
        nullableMutableListOfDakaListBeanAdapter.toJson(writer, value_.page_list)
        writer.name("task_id")
        intAdapter.toJson(writer, value_.task_id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CampTaskInfo" + ")"
    }
}
