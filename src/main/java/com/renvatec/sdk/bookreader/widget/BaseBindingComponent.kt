package com.renvatec.sdk.bookreader.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.ParameterizedType

import androidx.viewbinding.ViewBinding

abstract class BaseBindingComponent<VB : ViewBinding>() : BaseComponent(-1) {
    /**
     * Set from VB when the component is attached (createRootView).
     */
    lateinit var binding: VB
        protected set

    val root: View
        get() = binding.root

    override fun attachToController(controller: ComponentContainer, index: Int) {
        super.attachToController(controller, index)
    }

    // The binding class is the component's type argument VB, found up the class chain; its static
    // inflate(LayoutInflater, ViewGroup, boolean) builds the views.
    @Suppress("UNCHECKED_CAST")
    override fun createRootView(controller: ComponentContainer): View {
        var cls: Class<*> = javaClass
        var bindingClass: Class<*>? = null
        while (bindingClass == null) {
            bindingClass = ((cls.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>)
                ?.takeIf { ViewBinding::class.java.isAssignableFrom(it) }
            cls = cls.superclass
        }
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(controller.context), controller, false) as VB
        return binding.root
    }
}
