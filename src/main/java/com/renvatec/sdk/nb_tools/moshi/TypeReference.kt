/*
 * Reads the type argument of an anonymous subclass, so List<Foo> stays List<Foo> at runtime.
 */
package com.renvatec.sdk.nb_tools.moshi

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 以匿名子类保留泛型类型: object : TypeReference<List<Foo>>() {}.type
 */
abstract class TypeReference<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
