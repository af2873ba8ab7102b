/*
 * Lets Room store a List<EvaluationDetail> in a single text column by turning it into JSON and
 * back with Gson.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DetailConverters {

    @TypeConverter
    fun fromDetailList(details: List<EvaluationDetail>): String {
        return Gson().toJson(details)
    }

    @TypeConverter
    fun toDetailList(json: String): List<EvaluationDetail> {
        // The TypeToken keeps the element type, which erasure would otherwise lose.
        val listType = object : TypeToken<List<EvaluationDetail>>() {}.type
        return Gson().fromJson(json, listType)
    }
}
