/*
 * Lazy initializer returning the element view's context; it throws if no element view is set yet.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.content.Context

internal class TrackContextInitializer(private val delegate: TrackClickAnimationDelegate):() -> Context {
    override fun invoke(): Context {
        return delegate.elementView!!.context
    }
}
