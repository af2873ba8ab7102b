/*
 * Keeps an ordered list of IComponent instances in step with a ComponentContainer and the BookVM.
 * initComponentManager must run before addComponent, which dereferences componentContainer; the
 * view model is also resolved lazily from that container on first use. Later list positions count
 * as nearer the front: bringToFront moves a component to the end, and back presses are offered
 * from the end first.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ComponentContainer

class ComponentManagerDelegate : IComponentManager
{

  private lateinit var viewModelDelegate: Lazy<BookVM>
  private lateinit var componentList: List<IComponent>
  internal var componentContainer: ComponentContainer? = null
  private val viewModel: BookVM get() = viewModelDelegate.value

  init
  {
    componentList = emptyList()
    viewModelDelegate = lazy(ComponentManagerViewModelLambda(this))
  }

  override fun getAllComponent(): List<IComponent> { return componentList }

  override fun removeAllComponent()
  {
    // Walks the list as it stood at the call. Each removeComponent swaps in a new list, so the
    // walk still reaches every component.
    componentList.forEach {
      removeComponent(it) }
  }

  override fun initComponentManager(container: ComponentContainer) { componentContainer = container }

  override fun addComponent(component: IComponent, index: Int)
  {
    if (componentList.contains(component)) return
    // A new list each time, so a walk over the old one (removeAllComponent) is not disturbed.
    componentList = componentList.toMutableList().apply { if (index in 0..size) add(index, component) else add(component) }
    // An index outside 0..size appends the component, yet the original index is still passed to
    // attachToController.
    component.attachToController(componentContainer!!, index)
    viewModel.addComponent(component)
  }

  override fun bringToFront(component: IComponent)
  {
    if (!componentList.contains(component)) return
    componentList = componentList - component + component
    componentContainer?.bringComponentToFront(component)
  }

  override fun removeComponent(component: IComponent)
  {
    if (!componentList.contains(component)) return
    componentList = componentList - component
    componentContainer?.detachComponent(component)
    component.release()
    viewModel.removeComponent(component)
  }

  override fun dispatchBackPressed(): Boolean
  {
    // The first component that returns true consumes the press; false means no component handled
    // it.
    componentList.reversed().forEach {
      if (it.onBackPressed()) return true
    }
    return false
  }

  override fun findComponent(clazz: Class<*>): IComponent?
  {
    for (component in componentList)
    {
      if (component.javaClass == clazz) return component
    }
    return null
  }
}
