/*
 * Holds two optional strings that Moshi can read and write and that can travel inside an Android
 * Parcel.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraInfo(var taskExtra: String? = null, var detailParams: String? = null) :
  Parcelable {

  companion object CREATOR : Parcelable.Creator<ExtraInfo> {
    /**
     * Reads in the order writeToParcel writes, taskExtra then detailParams; changing one order
     * without the other swaps the fields.
     */
    override fun createFromParcel(parcel: Parcel) = ExtraInfo(parcel.readString(), parcel.readString())

    override fun newArray(size: Int) = arrayOfNulls<ExtraInfo>(size)
  }

  override fun describeContents() = 0

  override fun equals(other: Any?) = this === other ||
    (other is ExtraInfo && taskExtra == other.taskExtra && detailParams == other.detailParams)

  /**
   * Uses only these two fields, as equals does. Example: both null gives 0.
   */
  override fun hashCode() = (taskExtra?.hashCode() ?: 0) * 31 + (detailParams?.hashCode() ?: 0)

  override fun toString() = "ExtraInfo(taskExtra=$taskExtra, detailParams=$detailParams)"

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(taskExtra)
    parcel.writeString(detailParams)
  }
}
