/*
 * Converts OssToken to and from JSON with Moshi, field by field and without reflection. fromJson
 * reads one object into local variables, matched by position in options, and then builds an
 * OssToken from them. toJson writes the same thirteen keys in the same order. uploadFile is never
 * read or written, so a token that passes through JSON comes back with uploadFile null. The
 * endpoint key carries the raw _endpoint, not the https-prefixed endpoint.
 */
package com.renvatec.sdk.nb_tools.oss.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OssTokenJsonAdapter(moshi: Moshi) : JsonAdapter<OssToken>() {
    /**
     * The index of each name is its case number in fromJson, so adding or reordering a key means
     * moving the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errcode", "retcode", "domain", "description", "AccessKeySecret",
        "SecurityToken", "Expiration", "AccessKeyId", "bucketName", "endpoint",
        "omsCid", "objectKey", "originalObjectKey"
    )
    /**
     * Primitive int adapter, so a JSON null for errcode is rejected rather than read as 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "errCode")
    /**
     * Shared by all twelve String? properties; a JSON null gives null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "retcode")

    override fun fromJson(reader: JsonReader): OssToken {
        reader.beginObject()
        // Keys absent from the JSON keep these defaults, so a missing errcode yields 0.
        var errCode = 0
        var retcode: String? = null
        var domain: String? = null
        var description: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
        var expiration: String? = null
        var accessKeyId: String? = null
        var bucketName: String? = null
        var endpoint: String? = null
        var omsCid: String? = null
        var objectKey: String? = null
        var originalObjectKey: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any other
            // key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are skipped, so extra server fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // An errcode that is present but null throws the JsonDataException from
                // Util.unexpectedNull, which names both errCode and errcode.
                0 -> errCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("errCode", "errcode", reader)

                1 -> retcode = nullableStringAdapter.fromJson(reader)

                2 -> domain = nullableStringAdapter.fromJson(reader)

                3 -> description = nullableStringAdapter.fromJson(reader)

                4 -> accessKeySecret = nullableStringAdapter.fromJson(reader)

                5 -> securityToken = nullableStringAdapter.fromJson(reader)

                6 -> expiration = nullableStringAdapter.fromJson(reader)

                7 -> accessKeyId = nullableStringAdapter.fromJson(reader)

                8 -> bucketName = nullableStringAdapter.fromJson(reader)

                9 -> endpoint = nullableStringAdapter.fromJson(reader)

                10 -> omsCid = nullableStringAdapter.fromJson(reader)

                11 -> objectKey = nullableStringAdapter.fromJson(reader)

                12 -> originalObjectKey = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments follow OssToken's constructor order, and uploadFile is always null here.
        return OssToken(
            errCode, retcode, domain, description, accessKeySecret, securityToken, expiration,
            accessKeyId, bucketName, endpoint, omsCid, objectKey, originalObjectKey, null
        )
    }

    override fun toJson(writer: JsonWriter, value: OssToken?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errcode")
        intAdapter.toJson(writer, value.errCode)
        writer.name("retcode")
        nullableStringAdapter.toJson(writer, value.retcode)
        writer.name("domain")
        nullableStringAdapter.toJson(writer, value.domain)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("AccessKeySecret")
        nullableStringAdapter.toJson(writer, value.accessKeySecret)
        writer.name("SecurityToken")
        nullableStringAdapter.toJson(writer, value.securityToken)
        writer.name("Expiration")
        nullableStringAdapter.toJson(writer, value.expiration)
        writer.name("AccessKeyId")
        nullableStringAdapter.toJson(writer, value.accessKeyId)
        writer.name("bucketName")
        nullableStringAdapter.toJson(writer, value.bucketName)
        writer.name("endpoint")
        // Writes the stored _endpoint, so a value without a scheme stays without one in JSON.
        nullableStringAdapter.toJson(writer, value._endpoint)
        writer.name("omsCid")
        nullableStringAdapter.toJson(writer, value.omsCid)
        writer.name("objectKey")
        nullableStringAdapter.toJson(writer, value.objectKey)
        writer.name("originalObjectKey")
        nullableStringAdapter.toJson(writer, value.originalObjectKey)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OssToken)"
    }
}
