/*
 * Holds a study-coin tally (coins earned, their caps and per-activity counts) that a
 * Moshi-generated adapter fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel writes every field in declaration order, putting a presence flag
 * before each nullable nested value. CREATOR.createFromParcel reads them back in exactly that
 * order, so any field added, removed or reordered must change in the constructor, the writer and
 * the reader together. getColumnInfoList pairs a value from each column entry with this object's
 * matching coin total.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The generated adapter maps JSON keys to these snake_case property names, and when a key is
 * absent the Kotlin default is kept, so the caps start at 15, 30 and 60.
 */
@JsonClass(generateAdapter = true)
data class StudyCoinInfo(
		var coin: Int = 0,
		var read_duration_coin: Int = 0,
		var read_action_coin: Int = 0,
		var read_duration_coin_max: Int = 15,
		var read_action_coin_max: Int = 30,
		var coin_max: Int = 60,
		var server_time: String? = null,
		var read_duration: Int = 0,
		var read_duration_second: Int = 0,
		var read_duration_max: Int = 30,
		var click_count: Int = 0,
		var read_action: Int = 0,
		var read_action_max: Int = 30,
		var click_success_count: Int = 0,
		var repeat_success_count: Int = 0,
		var recite_success_count: Int = 0,
		var video_success_count: Int = 0,
		var exercise_success_count: Int = 0,
		var click_coin: Int = 0,
		var recite_coin: Int = 0,
		var repeat_coin: Int = 0,
		var video_coin: Int = 0,
		var exercise_coin: Int = 0,

		var repeatPost:Int=0,
		var recitePost :Int=0,
		var coin_info:CoinInfo? = null,
		var column_info: List<ColumnInfo>? = null

):Parcelable{

    /**
     * 组装金币记录列表
     */
    fun getColumnInfoList():List<Pair<String,String>>{
        val list = ArrayList<Pair<String,String>>()
        // A null column_info returns an empty list, and so does an empty one.
        column_info?.let {lists ->
            for (columnInfo in lists) {
                // Only the first non-empty field of a column is used, and a column with none of
                // them adds no pair. For example, if a column has both read_duration_coin and
                // click_coin set and this object's read_duration_coin is 5, the result is one pair
                // of the column's read_duration_coin text and "5".
                when{
                    !columnInfo.read_duration_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.read_duration_coin.toString(),this.read_duration_coin.toString()))
                    !columnInfo.click_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.click_coin.toString(),this.click_coin.toString()))
                    !columnInfo.repeat_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.repeat_coin.toString(),this.repeat_coin.toString()))
                    !columnInfo.recite_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.recite_coin.toString(),this.recite_coin.toString()))
                    !columnInfo.video_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.video_coin.toString(),this.video_coin.toString()))
                    !columnInfo.exercise_coin.isNullOrEmpty() -> list.add(Pair(columnInfo.exercise_coin.toString(),this.exercise_coin.toString()))
                }
            }
        }
        return list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these writes is the wire format that createFromParcel depends on: six ints,
        // the server_time string, then eighteen ints.
        parcel.writeInt(coin)
        parcel.writeInt(read_duration_coin)
        parcel.writeInt(read_action_coin)
        parcel.writeInt(read_duration_coin_max)
        parcel.writeInt(read_action_coin_max)
        parcel.writeInt(coin_max)
        parcel.writeString(server_time)
        parcel.writeInt(read_duration)
        parcel.writeInt(read_duration_second)
        parcel.writeInt(read_duration_max)
        parcel.writeInt(click_count)
        parcel.writeInt(read_action)
        parcel.writeInt(read_action_max)
        parcel.writeInt(click_success_count)
        parcel.writeInt(repeat_success_count)
        parcel.writeInt(recite_success_count)
        parcel.writeInt(video_success_count)
        parcel.writeInt(exercise_success_count)
        parcel.writeInt(click_coin)
        parcel.writeInt(recite_coin)
        parcel.writeInt(repeat_coin)
        parcel.writeInt(video_coin)
        parcel.writeInt(exercise_coin)
        parcel.writeInt(repeatPost)
        parcel.writeInt(recitePost)
        // 可空对象前写入 0/1 标记是否存在
        coin_info?.let {info ->
            parcel.writeInt(1)
            // The nested object writes itself into the same parcel right after its flag.
            info.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        column_info?.let {lists ->
            parcel.writeInt(1)
            // The element count goes before the elements so the reader knows how many to read
            // back.
            parcel.writeInt(lists.size)
            for (columnInfo in lists) {
                columnInfo.writeToParcel(parcel,flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyCoinInfo> {
        /**
         * Each read below is positional and matches the constructor's parameter order, which is
         * the same as the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): StudyCoinInfo {
            return StudyCoinInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Only a zero flag gives null. Any other flag value makes CoinInfo's
                        // creator read its fields from the current parcel position.
                        CoinInfo.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The count written before the elements sets both the list's initial
                        // capacity and how many ColumnInfo entries are read.
                        val size = parcel.readInt()
                        ArrayList<ColumnInfo>(size).apply {
                            repeat(size){
                                this.add(ColumnInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })
        }

        /**
         * Android uses this to allocate arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<StudyCoinInfo?> {
            return arrayOfNulls(size)
        }
    }
}
