/*
 * Reads and writes TaskTips as a JSON object of seven string keys, all handled by one shared
 * nullable String adapter. fromJson matches each name against the option list, skips unknown keys
 * and passes every property to the constructor, so a missing key becomes null. toJson writes the
 * seven keys back in the same order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaskTipsJsonAdapter(moshi: Moshi) : JsonAdapter<TaskTips>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("recite", "read", "answer_mask", "read_time", "video", "exercise", "answer_analyse")

    /**
     * One adapter serves all seven keys; the name recite only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "recite")

    override fun fromJson(reader: JsonReader): TaskTips? {
        var recite: String? = null
        var read: String? = null
        var answer_mask: String? = null
        var read_time: String? = null
        var video: String? = null
        var exercise: String? = null
        var answer_analyse: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options, so inserting a key there means
            // renumbering every later branch.
            when (reader.selectName(options)) {
                0 -> {
                    recite = this.stringAdapter.fromJson(reader)
                }
                1 -> {
                    read = this.stringAdapter.fromJson(reader)
                }
                2 -> {
                    answer_mask = this.stringAdapter.fromJson(reader)
                }
                3 -> {
                    read_time = this.stringAdapter.fromJson(reader)
                }
                4 -> {
                    video = this.stringAdapter.fromJson(reader)
                }
                5 -> {
                    exercise = this.stringAdapter.fromJson(reader)
                }
                6 -> {
                    answer_analyse = this.stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // An unknown key is consumed name first, then value, which keeps the reader
                    // positioned on the next key; a duplicate known key overwrites the earlier
                    // one.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because TaskTips has no defaults, nothing tracks which keys were present.
        return TaskTips(
            recite = recite,
            read = read,
            answer_mask = answer_mask,
            read_time = read_time,
            video = video,
            exercise = exercise,
            answer_analyse = answer_analyse
        )
    }

    override fun toJson(writer: JsonWriter, value: TaskTips?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // writer.name runs for every key, even for a null property; what appears for null then
        // depends on the writer's serializeNulls setting.
        writer.name("recite")
        this.stringAdapter.toJson(writer, value.recite)
        writer.name("read")
        this.stringAdapter.toJson(writer, value.read)
        writer.name("answer_mask")
        this.stringAdapter.toJson(writer, value.answer_mask)
        writer.name("read_time")
        this.stringAdapter.toJson(writer, value.read_time)
        writer.name("video")
        this.stringAdapter.toJson(writer, value.video)
        writer.name("exercise")
        this.stringAdapter.toJson(writer, value.exercise)
        writer.name("answer_analyse")
        this.stringAdapter.toJson(writer, value.answer_analyse)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TaskTips)"
}
