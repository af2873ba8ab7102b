package com.renvatec.sdk.bookreader.repository

import com.fort.andJni.JniLib1737531201

// 埋点基础属性的懒加载初始化
internal class BookTrackBaseInitializer(private val repository: BookInitRepository) : () -> HashMap<String, Any> {

    /**
     * Called at most once by lazy; a null or non-HashMap result throws on the cast.
     */
    override fun invoke(): HashMap<String, Any> {
        return JniLib1737531201.cL(this, 560) as HashMap<String, Any>
    }

}
