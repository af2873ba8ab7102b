/*
 * Builds the tracking base map from the repository's current book id, engine type and category,
 * with empty strings for nulls; as a lazy initializer it runs on first read.
 */
package com.renvatec.sdk.bookreader.repository

// 埋点基础属性的懒加载初始化
internal class BookTrackBaseInitializer(private val repository: BookInitRepository) : () -> HashMap<String, Any> {

    override fun invoke(): HashMap<String, Any> {
        return hashMapOf(
            "book_id" to (repository.bookId ?: ""),
            "engine_type" to (repository.engineType ?: ""),
            "category" to (repository.category ?: "")
        )
    }

}
