/*
 * Builds a List from a JSON array by reading the element type from the requested generic type and
 * deserializing each element through Gson's context. JSON that is not an array, or a type with no
 * readable argument, gives an empty list.
 */
package com.jaltalor.xuewangketang.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Gson 反序列化List，非数组或无法确定元素类型时返回空列表
 */
class ArrayJsonDeserializer : JsonDeserializer<List<*>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<*> {
        if (!json.isJsonArray) {
            return emptyList<Any>()
        }
        val jsonArray = json.asJsonArray

        val parameterizedType: Type?
        parameterizedType = when (typeOfT) {
            is ParameterizedType -> {
                // For List<User> the element type is User.
                typeOfT.actualTypeArguments[0]
            }

            is WildcardType -> {
                // For a wildcard such as ? extends List<User>, the first upper bound gives User. A
                // raw List yields null here and an empty result, even for a non-empty array.
                if (typeOfT.upperBounds.isNotEmpty() && typeOfT.upperBounds[0] is ParameterizedType) {
                    (typeOfT.upperBounds[0] as ParameterizedType)
                        .actualTypeArguments[0]
                } else {
                    null
                }
            }

            else -> {
                null
            }
        } ?: return emptyList<Any>()

        return jsonArray.map {
            // Elements that Gson maps to null stay in the list as null.
            val item: Any? = context.deserialize(it, parameterizedType)
            item
        }
    }


}
