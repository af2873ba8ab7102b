package com.renvatec.sdk.bookreader.delegate.track

import android.content.Context
import com.fort.andJni.JniLib1737531201

internal class TrackContextInitializer(private val delegate: TrackClickAnimationDelegate):() -> Context {
    /**
     * Has the () -> Context shape a lazy initializer takes.
     */
    override fun invoke(): Context {
        return JniLib1737531201.cL(this, 411) as Context
    }
}
