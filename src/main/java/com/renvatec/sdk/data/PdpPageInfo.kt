/*
 * Holds a page number, an audio id and optional JSON extension data, and moves them through an
 * Android Parcel as three strings.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 *
 * 课程页码
 *
 */
data class PdpPageInfo constructor(
    var pageNo: String,
    var audioId: String,
    var extensionInfo: JSONObject? = null
) : Parcelable {

    /**
     * extensionInfo is parcelled as its JSON text.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel: pageNo, audioId, then the
     * extension text or null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int)  {
        parcel.writeString(pageNo)
        parcel.writeString(audioId)
        parcel.writeString(extensionInfo?.toString())
    }

    companion object{
        /**
         * Null inputs become empty strings, and extensionInfo is left null.
         */
        fun create(pageNumber: String?, pdpAudioKey: String?): PdpPageInfo =
            PdpPageInfo(pageNumber ?: "", pdpAudioKey ?: "")

        @JvmField
        val CREATOR: Parcelable.Creator<PdpPageInfo> = object: Parcelable.Creator<PdpPageInfo> {
            override fun createFromParcel(parcel: Parcel)  : PdpPageInfo {
                // A null string read back becomes empty for the first two fields and null for
                // extensionInfo; non-null text is parsed back into a JSONObject.
                return PdpPageInfo(parcel.readString() ?: "", parcel.readString() ?: "",
                    parcel.readString()?.let { JSONObject(it) })
            }


            override fun newArray(size: Int)  : Array<PdpPageInfo?> {
                return arrayOfNulls(size)
            }



        }
    }
}
