package com.renvatec.sdk.bookreader.listener

import com.renvatec.sdk.bookreader.data.BookPage

/**
 * Receives the new page's index and the page itself when the book page changes.
 */
interface BookPageChangeListener {
    fun onBookPageChange(index: Int, bookPage: BookPage)
}
