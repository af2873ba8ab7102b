/*
 * Decides which lifecycle and context a LifecycleOwner should use: a Fragment answers through its
 * view lifecycle owner, and a failure to read that owner becomes null or a destroyed result.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** 获取 LifecycleOwner 的 Lifecycle , 如果 LifecycleOwner 为空或已经被销毁, 则返回 null */
val LifecycleOwner?.reasonableLifecycle: Lifecycle?
    get() {
        // The owner's own state is checked first, but the returned lifecycle may belong to a
        // Fragment's view owner.
        if (this == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return null
        }
        return getCorrectOwner()?.lifecycle
    }

val LifecycleOwner.context: Context
    get() = when (this) {
        is Fragment -> requireContext()
        is Context -> this
        else -> ToolsCore.application!!
    }

/** 获取实际使用的 LifecycleOwner : Fragment 取其 viewLifecycleOwner , 获取失败时返回 null */
fun LifecycleOwner.getCorrectOwner(): LifecycleOwner? {
    return runCatching {
        if (this is Fragment) {
            // 可以保证在Fragment捕获异常
            viewLifecycleOwner
        } else {
            this
        }
    }.getOrNull()
}

/** 判断 [Fragment] 是否被销毁 */
fun Fragment.isDestroyed():Boolean{
    return try {
        viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("LifecycleExtension", "Fragment.isDestroyed() error", e)
        // Any failure, such as a Fragment with no view, counts as destroyed.
        true
    }
}
