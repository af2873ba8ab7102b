/*
 * Turns a Gson JSON element into the numeric type passed to the constructor (Short, Int, Long,
 * Float or Double). JSON null or an empty string gives that type's zero, and any other value is
 * read through the matching Gson accessor.
 */
package com.jaltalor.xuewangketang.util

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NumberJsonDeserializer(private val clazz: Class<*>) : JsonDeserializer<Number> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Number {
        // Falls back to an Int zero for unknown types and unparsable values
        var result: Number = 0
        // The string is read before any numeric accessor runs, so a field sent as "" maps to the
        // typed zero and never reaches a parse.
        if (json.isJsonNull || json.asString.isNullOrEmpty()) {
            if (clazz == Short::class.java) result =
                0.toShort()
            else if (clazz == Int::class.java) result = 0
            else if (clazz == Long::class.java) result =
                0L
            else if (clazz == Float::class.java) result =
                0f
            else if (clazz == Double::class.java) result =
                0.0
        } else {
            try {
                // Gson's accessors also parse string primitives: for an Int target "12" gives 12,
                // while "3.7" throws NumberFormatException, and the number 3.7 is truncated to 3.
                if (clazz == Short::class.java) result =
                    json.asShort
                else if (clazz == Int::class.java) result =
                    json.asInt
                else if (clazz == Long::class.java) result =
                    json.asLong
                else if (clazz == Float::class.java) result =
                    json.asFloat
                else if (clazz == Double::class.java) result =
                    json.asDouble
            } catch (e: NumberFormatException) {
                // Only NumberFormatException is caught here; the exceptions Gson throws for object
                // or array elements pass on to the caller.
                LogUtils.e("", e)
            }
        }
        return result
    }
}
