/*
 * Parcelable, Moshi-annotated holder of an optional CoinRule, null by default.
 */
package com.renvatec.sdk.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RuleInfo(
    var coin_rule: CoinRule? = null
) : Parcelable
