/*
 * Shared Moshi instance with an adapter for fields marked @JsonJSONObject that hold an org.json
 * JSONObject. Reading takes the raw text of the next JSON value and parses it. Writing emits the
 * object's text as raw JSON, not as a quoted string.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import okio.Buffer
import org.json.JSONObject

/**
 * SDK 共用的 Moshi, JSONObject 字段(@JsonJSONObject)按原样读写
 */
object NBMoshi {
    val moshi: Moshi = Moshi.Builder().add(JSONObjectAdapter).build()

    private object JSONObjectAdapter {
        @FromJson
        @JsonJSONObject
        fun fromJson(reader: JsonReader): JSONObject? {
            // A JSON null gives a null field instead of a parse error.
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
            // A value that is not a JSON object makes the JSONObject constructor throw
            // JSONException.
            return JSONObject(reader.nextSource().use { it.readUtf8() })
        }

        @ToJson
        fun toJson(writer: JsonWriter, @JsonJSONObject value: JSONObject?) {
            if (value == null) {
                writer.nullValue()
            } else {
                // value(BufferedSource) copies the bytes as they are, so the object is nested
                // rather than escaped.
                writer.value(Buffer().writeUtf8(value.toString()))
            }
        }
    }
}

/**
 * JSON 字符串转为 T, 解析不了时抛出异常
 */
inline fun <reified T> fromJson(json: String): T? =
    NBMoshi.moshi.adapter<T>(object : TypeReference<T>() {}.type).fromJson(json)
