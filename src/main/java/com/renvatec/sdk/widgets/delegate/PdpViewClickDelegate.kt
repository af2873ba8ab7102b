/*
 * Keeps the view passed to initView and attaches a click listener to it; initView must run first
 * because view is lateinit.
 */
package com.renvatec.sdk.widgets.delegate

import android.view.View

import com.renvatec.sdk.nb_tools.NBViewKt

class PdpViewClickDelegate: IPdpViewClick {

    private lateinit var view: View

    override fun initView(view: View) {
        this.view = view
    }

    override fun setOnViewClickListener(listener: Function2<View, Boolean, Unit>) {
        // A disabled view gets no handler: the listener runs once, immediately, with false.
        if (!view.isEnabled) {
            listener.invoke(view, false)
            return
        }
        with(NBViewKt) {
            view.limitFastClick {
                listener.invoke(view, true)
            }
        }
    }
}
