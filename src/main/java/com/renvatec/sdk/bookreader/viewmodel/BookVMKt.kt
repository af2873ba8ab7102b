/*
 * Extension properties and functions that reach the reader activity's view model and data provider
 * from any Context, either by a hard cast or by a safe cast that yields null.
 */
package com.renvatec.sdk.bookreader.viewmodel

import android.content.Context

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.provide.BookDataProvider

/**
 * The hard cast throws ClassCastException when the Context is anything other than
 * BookReaderActivity, such as an application or wrapped Context.
 */
val Context.bookDataProvider: BookDataProvider
    get() {
        return (this as BookReaderActivity).bookDataProvider
    }

val Context.bookViewModel: BookVM
    get() {
        return (this as BookReaderActivity).viewModel
    }

// The forms the components call: null when the Context is not the reader.
@JvmName("getBookVMOrNull")
fun Context.getBookVM(): BookVM? = (this as? BookReaderActivity)?.viewModel

@JvmName("getBookDataProviderOrNull")
fun Context.getBookDataProvider(): BookDataProvider? = (this as? BookReaderActivity)?.bookDataProvider
