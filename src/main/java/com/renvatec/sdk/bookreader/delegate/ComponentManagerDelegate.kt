package com.renvatec.sdk.bookreader.delegate

import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * Keeps the reader components. The order of the list matters, because back presses are offered
 * from last to first.
 */
class ComponentManagerDelegate : IComponentManager
{

  private lateinit var viewModelDelegate: Lazy<BookVM>
  private lateinit var componentList: List<IComponent>
  private var componentContainer: ComponentContainer? = null
  private val viewModel: BookVM get() = JniLib1737531201.cL(this, 376) as BookVM

  init
  {
    JniLib1737531201.cV(this, 375)
  }

  override fun getAllComponent(): List<IComponent> { return componentList }

  override fun removeAllComponent()
  {
    // componentList is lateinit, so this throws if the list has not been assigned yet.
    componentList.forEach {
      removeComponent(it) }
  }

  override fun initComponentManager(container: ComponentContainer) { JniLib1737531201.cV(this, container, 373) }

  override fun addComponent(component: IComponent, index: Int) { JniLib1737531201.cV(this, component, index, 371) }

  override fun bringToFront(component: IComponent) { JniLib1737531201.cV(this, component, 372) }

  override fun removeComponent(component: IComponent) { JniLib1737531201.cV(this, component, 374) }

  // The last component is asked first, and the first one that returns true ends the dispatch.
  // Returns false for an empty list.
  override fun dispatchBackPressed(): Boolean
  {
    componentList.reversed().forEach {
      if (it.onBackPressed()) return true
    }
    return false
  }

  override fun findComponent(clazz: Class<*>): IComponent?
  {
    // The class must match exactly, so subclasses of clazz are not found. The first match wins.
    for (component in componentList)
    {
      if (component.javaClass == clazz) return component
    }
    return null
  }
}
