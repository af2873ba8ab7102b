/*
 * Lazy initializer returning the binding of the delegate's element view, which must be set before
 * first access.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding

internal class TrackBindingInitializer(private val delegate: TrackClickAnimationDelegate) :
    () -> PdpTrackViewBinding {
    override fun invoke(): PdpTrackViewBinding {
        return delegate.elementView!!.binding
    }
}
