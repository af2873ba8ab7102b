/*
 * Pairs an optional error with an optional MagicBook; both default to null.
 */
package com.renvatec.sdk.bookreader.data

data class RequestMagicBookResult(val error: Throwable? = null, val magicBook: MagicBook? = null)
