package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.fort.andJni.JniLib1737531201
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
     * Each Parcelable method forwards to JniLib1737531201 and casts the result. A result of
     * another type fails with a ClassCastException at the call.
     */
    override fun describeContents(): Int {
        return JniLib1737531201.cI(this, 1626) as Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)  {
        return JniLib1737531201.cV(this, parcel, flags, 1630) as Unit
    }

    companion object{
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PdpPageInfo> = object: Parcelable.Creator<PdpPageInfo> {
            override fun createFromParcel(parcel: Parcel)  : PdpPageInfo {
                return  JniLib1737531201.cL(this, parcel, 1622) as PdpPageInfo
            }


            override fun newArray(size: Int)  : Array<PdpPageInfo?> {
                return  JniLib1737531201.cL(this, size, 1623) as Array<PdpPageInfo?>
            }



        }
    }
}
