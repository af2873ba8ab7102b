/*
 * Hosts the reader's components inside the reading page. Component management is delegated to
 * ComponentManagerDelegate, while this layout keeps each component's root view and adds or removes
 * it as a child. Only the container whose id is componentContainer initializes itself. Once the
 * activity is created, it re-runs component setup through InitComponentsService each time the
 * theme service's page-info flow emits. It also offers back presses to components first, and on
 * detach tells the theme service to drop its components.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet

import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated

import android.view.View
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import kotlinx.coroutines.flow.flowOf
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.delegate.ComponentManagerDelegate
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.IComponentThemeService
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.launch

class ComponentContainer @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet),
    IComponentManager by ComponentManagerDelegate() {

    /**
     * The context must be a BookReaderActivity; any other context throws ClassCastException on
     * first access.
     */
    private val activity by lazy { context as BookReaderActivity }

    internal val viewModel by lazy { activity.bookVM }

    /**
     * Kept as a Lazy object so that onDetachedFromWindow can check isInitialized and avoid loading
     * the service only to clean up.
     */
    private val componentThemeServiceLazy = lazy {
        AutoServiceHelper.loadFirst(IComponentThemeService::class.java)
    }
    val componentThemeService: IComponentThemeService? by componentThemeServiceLazy

    // 组件的根视图, 组件移除时一并移除
    private val componentViews = mutableMapOf<IComponent, View>()

    init {
        initComponentManager(this)
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 没有组件处理时交还给 activity (关闭阅读页)
            if (!dispatchBackPressed()) {
                // Disabling this callback before re-dispatching keeps the dispatcher from calling
                // it again, so the press reaches the next callback or the activity's default
                // handling; it is re-enabled afterwards.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * This must come after backPressedCallback is declared, because initializers run in
     * declaration order and initialize() registers that callback.
     */
    init {
        if (isMainContainer()) initialize()
    }

    private fun isMainContainer() = id == R.id.componentContainer

    private fun initialize() {
        val service = AutoServiceHelper.loadFirst(InitComponentsService::class.java)
        // With no theme service, flowOf(Unit) emits once, so component setup runs a single time.
        val flow = componentThemeService?.bookInitPageInfo ?: flowOf(Unit)
        // 返回键先交给组件
        addBackPressedIntercept()
        activity.lifecycleScope.launch {
            // 等 onCreate 读完打开参数 (书的 extra_url 等) 再初始化
            activity.lifecycle.withCreated {}
            // 每次收到结果都重新初始化组件
            flow.collect {
                // If no InitComponentsService is registered, service is null and no components are
                // initialized.
                service?.initComponents(context, this@ComponentContainer)
                service?.initBottomFunComponent(
                    context,
                    this@ComponentContainer,
                    viewModel.initRepo.bookInitializeBean?.extra_url
                )
            }
        }
    }

    // 把组件的根视图加进容器 (index 为 -1 时加在最上层)
    fun attachComponent(component: IComponent, view: View, index: Int) {
        componentViews[component] = view
        // addView accepts 0..childCount and anything else becomes -1; for example, index 5 with 3
        // children appends the view on top.
        addView(view, if (index in 0..childCount) index else -1)
    }

    fun detachComponent(component: IComponent) {
        // Components that were never attached are ignored.
        componentViews.remove(component)?.let { removeView(it) }
    }

    fun bringComponentToFront(component: IComponent) {
        componentViews[component]?.bringToFront()
    }

    fun addBackPressedIntercept() {
        activity.onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    fun removeBackPressedIntercept() {
        backPressedCallback.remove()
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        if (isMainContainer() && componentThemeServiceLazy.isInitialized()) {
            componentThemeService?.removeAllNotifyComponent()
            componentThemeService?.removeAllComponent()
        }
        super.onDetachedFromWindow()
    }
}
