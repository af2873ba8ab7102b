/*
 * Supplies the delegate's lazy BookVM from its activity. The activity must be set by
 * registerReaderSettingEvent before the first access, or the lateinit read throws.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.viewmodel.BookVM
import kotlin.jvm.internal.Lambda

internal class ReaderSettingEventViewModelLambda(private val delegate: ReaderSettingEventDelegate) : Lambda<BookVM>(0), Function0<BookVM> {
    override fun invoke(): BookVM {
        return delegate.activity.viewModel
    }
}
