package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * Contract for the page's component stack: it is bound to a container, then components are added,
 * reordered, removed, found by class and offered back presses.
 */
interface IComponentManager {
    fun getAllComponent(): List<IComponent>

    fun removeAllComponent()

    fun initComponentManager(container: ComponentContainer)

    fun addComponent(component: IComponent, index: Int = -1)

    fun bringToFront(component: IComponent)

    fun removeComponent(component: IComponent)

    fun dispatchBackPressed(): Boolean

    fun findComponent(clazz: Class<*>): IComponent?
}
