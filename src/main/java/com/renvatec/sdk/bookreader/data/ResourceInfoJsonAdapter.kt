/*
 * Converts ResourceInfo to and from a JSON object with four optional keys, each parsed by one
 * shared Resource adapter. fromJson records in a bit mask which keys appeared. When all four did,
 * it calls the normal constructor. Otherwise it calls the defaults-aware constructor through
 * reflection, so absent properties take ResourceInfo's declared defaults. toJson writes all four
 * names in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResourceInfo>() {

    companion object {

        private const val DEFINE_JSON_FIELD_TRACK = "track"
        private const val DEFINE_JSON_FIELD_VIDEO = "video"
        private const val DEFINE_JSON_FIELD_UNIT = "unit"
        private const val DEFINE_JSON_FIELD_SHOW = "show"

        /**
         * Passed to moshi.adapter as the property name of the single Resource adapter, which
         * serves all four fields.
         */
        private const val DEFINE_JSON_ADAPTER_FIELD_RESOURCE = "track"
    }

    /**
     * This order fixes the indices 0 to 3 that selectName returns in fromJson. Reordering it would
     * send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        DEFINE_JSON_FIELD_TRACK,
        DEFINE_JSON_FIELD_VIDEO,
        DEFINE_JSON_FIELD_UNIT,
        DEFINE_JSON_FIELD_SHOW,
    )

    private val resourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter(Resource::class.java, emptySet(), DEFINE_JSON_ADAPTER_FIELD_RESOURCE)

    @Volatile
    private var constructorRef: Constructor<ResourceInfo>? = null

    override fun fromJson(reader: JsonReader): ResourceInfo {
        var track: Resource? = null
        var video: Resource? = null
        var unit: Resource? = null
        var show: Resource? = null
        // Starts with every bit set. Bits 0 to 3 are cleared when track, video, unit or show is
        // read, so a bit still set means that property was absent.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values so the loop can go on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    track = resourceAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    video = resourceAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    unit = resourceAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    show = resourceAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every key was present. Example: {"track":…,"show":…}
        // leaves mask at 0xFFFFFFF6, so this test fails and the reflective path runs.
        if (mask == 0xFFFFFFF0.toInt())
            return ResourceInfo(
                track = track,
                video = video,
                unit = unit,
                show = show,
            )
        val localConstructor: Constructor<ResourceInfo> =
            this.constructorRef
                ?: ResourceInfo::class.java.getDeclaredConstructor(
                    Resource::class.java,
                    Resource::class.java,
                    Resource::class.java,
                    Resource::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // In that example, the bits still set tell the constructor to use the defaults for video
        // and unit. The trailing null fills the marker parameter.
        return localConstructor.newInstance(track, video, unit, show, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ResourceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("track")
    resourceAdapter.toJson(writer, value_.track)
    writer.name("video")
    resourceAdapter.toJson(writer, value_.video)
    writer.name("unit")
    resourceAdapter.toJson(writer, value_.unit)
    writer.name("show")
    resourceAdapter.toJson(writer, value_.show)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(ResourceInfo)"
}
