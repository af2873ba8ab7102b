/*
 * Reads and writes TaskRule as JSON with four integer keys through one shared nullable Int
 * adapter. fromJson records which keys were seen in a bitmask. When any key is missing, it builds
 * the object through TaskRule's defaults constructor, looked up by reflection, so absent keys keep
 * the data class defaults instead of becoming null. toJson always writes all four keys in option
 * order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskRuleJsonAdapter(moshi: Moshi) : JsonAdapter<TaskRule>() {

    @Volatile
    private var constructorRef: Constructor<TaskRule>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("recite", "read", "read_time", "video")


    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "recite")

    override fun fromJson(reader: JsonReader): TaskRule? {
        var recite: Int? = null
        var read: Int? = null
        var read_time: Int? = null
        var video: Int? = null

        reader.beginObject()
        // Starts with all bits set, and each key read clears its own bit (recite 1, read 2,
        // read_time 4, video 8). An explicit JSON null still clears the bit, so that field becomes
        // null rather than its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recite = this.intAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    read = this.intAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    read_time = this.intAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    video = this.intAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All four fields present: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill the missing ones from the mask
        if (mask == -16) {
            return TaskRule(
                recite = recite,
                read = read,
                read_time = read_time,
                video = video
            )
        }
        // Example: if only recite and video are present, mask is -1 & ~1 & ~8 = -10, which leaves
        // bits 2 and 4 set, so read and read_time take their defaults.
        val localConstructor: Constructor<TaskRule> = this.constructorRef
            ?: TaskRule::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(recite, read, read_time, video, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: TaskRule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite")
        this.intAdapter.toJson(writer, value.recite)
        writer.name("read")
        this.intAdapter.toJson(writer, value.read)
        writer.name("read_time")
        this.intAdapter.toJson(writer, value.read_time)
        writer.name("video")
        this.intAdapter.toJson(writer, value.video)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TaskRule)"
}
