/*
 * Supplies the delegate's lazy BookVM from the container's viewModel, and throws if no container
 * was set beforehand.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.viewmodel.BookVM
import kotlin.jvm.internal.Lambda

internal class ComponentManagerViewModelLambda(private val delegate: ComponentManagerDelegate) :
  Lambda<BookVM>(0), Function0<BookVM>
{
  override fun invoke(): BookVM { return delegate.componentContainer!!.viewModel }
}
