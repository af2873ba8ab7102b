/*
 * Loads implementations registered for java.util.ServiceLoader, but only on API 28 and above.
 * Older devices get null or an empty list.
 */
package com.renvatec.sdk.nb_tools

import android.os.Build

import java.util.ServiceLoader

/**
 * SPI帮助类，提示28及以上版本使用
 */
object AutoServiceHelper {

    /**
     * 加载服务实现
     */
    fun <S : Any> loadFirst(service: Class<S>): S? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            var first: S? = null
            // Every provider is iterated, and so instantiated, yet only the first one found is
            // kept.
            ServiceLoader.load(service).iterator().forEach {
                if (first == null) {
                    first = it
                }
            }
            return first
        }
        return null
    }


    /**
     * 加载服务实现
     */
    fun <S : Any> loadAll(service: Class<S>): List<S> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 按实现类名去重
            val names: MutableSet<String> = HashSet()
            val result: MutableList<S> = ArrayList()
            ServiceLoader.load(service)
                .forEach {
                    // HashSet.add returns false for a class name already seen. Repeated
                    // registrations of one class are therefore dropped, and the first-seen order
                    // is kept.
                    if (names.add(it::class.java.name)) {
                        result.add(it)
                    }
                }
            return result
        }
        return emptyList()
    }

}
