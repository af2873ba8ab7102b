package com.renvatec.sdk.bookreader.widget

import android.view.View

import androidx.viewbinding.ViewBinding

abstract class BaseBindingComponent<VB : ViewBinding>() : BaseComponent(-1) {
    /**
     * Subclasses must set binding before root is read, or the lateinit access throws.
     */
    lateinit var binding: VB
        protected set

    val root: View
        get() = binding.root

    override fun attachToController(controller: ComponentContainer, index: Int) {
        super.attachToController(controller, index)
    }
}
