/*
 * Builds the one shared Gson used to turn network responses into objects and back. Static,
 * transient and volatile fields are skipped, output is pretty-printed with nulls kept, and parsing
 * is lenient. Number types and lists go through custom deserializers, and a catch-all factory
 * wraps every adapter so that a failed read gives null.
 */
package com.jaltalor.xuewangketang.data.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.jaltalor.xuewangketang.util.ArrayJsonDeserializer
import com.jaltalor.xuewangketang.util.NumberJsonDeserializer
import java.lang.reflect.Modifier

val gson = GsonBuilder()
    .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
    .setPrettyPrinting()
    .setLenient()
    .serializeNulls()
    .registerTypeAdapter(Short::class.java, NumberJsonDeserializer(Short::class.java))
    .registerTypeAdapter(Int::class.java, NumberJsonDeserializer(Int::class.java))
    .registerTypeAdapter(Long::class.java, NumberJsonDeserializer(Long::class.java))
    .registerTypeAdapter(Short::class.java, NumberJsonDeserializer(Short::class.java))
    .registerTypeAdapter(Double::class.java, NumberJsonDeserializer(Double::class.java))
    .registerTypeHierarchyAdapter(List::class.java, ArrayJsonDeserializer())
    .registerTypeAdapterFactory(object : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // Gson asks later-registered factories first, so this one is consulted before the
            // number and list adapters. getDelegateAdapter(this, type) then hands back those
            // adapters or the built-in ones, which gives every type the null-on-failure wrapper.
            val delegateAdapter = gson.getDelegateAdapter(this, type)
            // Parse failures are logged and yield null instead of aborting the whole response
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) =
                    delegateAdapter.write(out, value)

                // A value that cannot be parsed, e.g. a string where an object is expected,
                // becomes null instead of failing the whole response.
                override fun read(reader: JsonReader): T? = try {
                    delegateAdapter.read(reader)
                } catch (e: Exception) {
                    Log.e("TypeAdapterFactory", e.message ?: "")
                    null
                }
            }
        }
    }).create()
