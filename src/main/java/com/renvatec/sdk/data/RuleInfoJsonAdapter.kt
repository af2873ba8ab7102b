/*
 * Reads and writes RuleInfo as a JSON object with one optional coin_rule key, handing the value to
 * a CoinRule adapter from Moshi. fromJson clears bit 1 of a mask when coin_rule is seen and skips
 * other keys. With the key present it calls the constructor directly; otherwise the
 * default-argument constructor, found reflectively once and cached, leaves coin_rule at its
 * default of null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class RuleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RuleInfo>() {

    @Volatile
    private var constructorRef: Constructor<RuleInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("coin_rule")

    private val nullableCoinRuleAdapter: JsonAdapter<CoinRule?> =
        moshi.adapter(CoinRule::class.java, emptySet(), "coin_rule")

    override fun fromJson(reader: JsonReader): RuleInfo {
        var coin_rule: CoinRule? = null
        // A bit still set marks a field missing from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {

                    coin_rule = this.nullableCoinRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 1 was cleared, i.e. coin_rule appeared, even if its value was JSON null.
        if (mask0 == -2) {
            return RuleInfo(
                coin_rule
            )
        }
        // Missing fields take the defaults of the synthetic constructor
        val localConstructor = this.constructorRef ?: RuleInfo::class.java.getDeclaredConstructor(
            CoinRule::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Here mask0 is still -1, so bit 1 is set and the constructor uses the null default for
        // coin_rule.
        return localConstructor.newInstance(coin_rule, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: RuleInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // coin_rule is written even when it is null.
        writer.beginObject()
        writer.name("coin_rule")
        nullableCoinRuleAdapter.toJson(writer, value_.coin_rule)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RuleInfo)"

}
