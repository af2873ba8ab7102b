/*
 * Reads and writes SyncStudyInfo as a JSON object with six snake_case keys, handing each value to
 * a Moshi adapter resolved once in the constructor. fromJson walks the object key by key, matches
 * each name against a fixed option list, keeps the last value seen for each key and builds the
 * object at the end. toJson writes the same six keys in the same order. The two integer-list keys
 * share one adapter.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class SyncStudyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SyncStudyInfo>() {

    /**
     * The index order here must match the when branches in fromJson, because selectName returns
     * the position of the matched key; reordering names without renumbering the branches would
     * store values in the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("unit_id_list", "exp_page_id_list", "finish_page_id_list", "status", "trans_param", "title")

    /**
     * Shared by unit_id_list and exp_page_id_list; the trailing name only labels lookup errors and
     * is not the JSON key.
     */
    private val intListAdapter: JsonAdapter<MutableList<Int>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "unit_id_list"
    )


    private val stringListAdapter: JsonAdapter<MutableList<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "finish_page_id_list"
    )


    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")


    // trans_param is read through the adapter registered for the @JsonJSONObject qualifier
    private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        setOf(JsonJSONObject()),
        "trans_param")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")


    override fun fromJson(reader: JsonReader): SyncStudyInfo? {
        var unit_id_list: MutableList<Int>? = null
        var exp_page_id_list: MutableList<Int>? = null
        var finish_page_id_list: MutableList<String>? = null
        var status: Int? = null
        var trans_param: JSONObject? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options yields -1, and both its name and its value are skipped, so
            // unknown fields are tolerated; a repeated known key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    unit_id_list = this.intListAdapter.fromJson(reader)
                }
                1 -> {
                    exp_page_id_list = this.intListAdapter.fromJson(reader)
                }
                2 -> {
                    finish_page_id_list = this.stringListAdapter.fromJson(reader)
                }
                3 -> {
                    status = this.intAdapter.fromJson(reader)
                }
                4 -> {
                    trans_param = this.jsonObjectAdapter.fromJson(reader)
                }
                5 -> {
                    title = this.stringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null here, and no defaults are applied.
        return SyncStudyInfo(
            unit_id_list = unit_id_list,
            exp_page_id_list = exp_page_id_list,
            finish_page_id_list = finish_page_id_list,
            status = status,
            trans_param = trans_param,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value: SyncStudyInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // writer.name is called for every key even when the property is null; what is then emitted
        // depends on the value adapter and the writer's serializeNulls setting.
        writer.name("unit_id_list")
        this.intListAdapter.toJson(writer, value.unit_id_list)
        writer.name("exp_page_id_list")
        this.intListAdapter.toJson(writer, value.exp_page_id_list)
        writer.name("finish_page_id_list")
        this.stringListAdapter.toJson(writer, value.finish_page_id_list)
        writer.name("status")
        this.intAdapter.toJson(writer, value.status)
        writer.name("trans_param")
        this.jsonObjectAdapter.toJson(writer, value.trans_param)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SyncStudyInfo)"
}
