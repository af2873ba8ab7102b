package com.jaltalor.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

/**
 * The class given as type argument [index] of the nearest generic superclass of [obj]'s class that has one,
 * e.g. ActivityTvBinding for MainActivity : TvActivity<TvViewModel, ActivityTvBinding>.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getTypeArgument(obj: Any, index: Int): Class<T> {
    var type: Class<*>? = obj.javaClass
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            val arg = superType.actualTypeArguments[index]
            if (arg is Class<*>) return arg as Class<T>
        }
        type = type.superclass
    }
    throw IllegalStateException("${obj.javaClass.name} names no type argument $index")
}
