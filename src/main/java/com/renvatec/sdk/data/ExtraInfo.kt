package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.fort.andJni.JniLib1737531201
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class. Both properties default to null, so either key may be
 * absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class ExtraInfo(var taskExtra: String? = null, var detailParams: String? = null) :
  Parcelable {

  /**
   * Named CREATOR because Android reads a static field of that name to unparcel. Renaming this
   * companion breaks unparceling.
   */
  companion object CREATOR : Parcelable.Creator<ExtraInfo> {
    override fun createFromParcel(parcel: Parcel) = JniLib1737531201.cL(this, parcel, 1557) as ExtraInfo

    override fun newArray(size: Int) = JniLib1737531201.cL(this, size, 1558) as Array<ExtraInfo?>
  }

  override fun describeContents() = JniLib1737531201.cI(this, 1561)

  override fun equals(other: Any?) = JniLib1737531201.cZ(this, other, 1562)

  override fun hashCode() = JniLib1737531201.cI(this, 1563)

  override fun toString() = JniLib1737531201.cL(this, 1564) as String

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    JniLib1737531201.cV(this, parcel, flags, 1565)
  }
}
