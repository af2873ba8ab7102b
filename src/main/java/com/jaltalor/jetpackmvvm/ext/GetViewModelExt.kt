package com.jaltalor.jetpackmvvm.ext

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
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

/** Inflates the binding class given as type argument 1 of [owner]'s class (a fragment's or dialog's view). */
@Suppress("UNCHECKED_CAST")
fun <DB : ViewDataBinding> inflateBinding(owner: Any, inflater: LayoutInflater, container: ViewGroup?): DB =
    getTypeArgument<DB>(owner, 1)
        .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, container, false) as DB
