/*
 * Base class for reader UI pieces, each of which inflates its own root view, joins a
 * ComponentContainer and runs its work in its own coroutine scope. attachToController must come
 * first, because the container, the context, the lazily cast activity and the view model are all
 * reached through it. Attaching starts a coroutine that adds the view to the container and then
 * runs initView, initData and the style config hook, in that order. That coroutine then keeps
 * collecting the landscape flow and calling orientationChange until release cancels the job.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.isVisible

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import androidx.lifecycle.withStarted

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

abstract class BaseComponent(private val layoutRes: Int) : IComponent,
    CoroutineScope {
    lateinit var TAG: String
        private set

    /**
     * Cast once on first access; it needs attachToController to have run already, and it throws if
     * the container's context is not the reader activity.
     */
    val activity: BookReaderActivity by lazy { context as BookReaderActivity }

    val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }


    protected lateinit var componentManger: ComponentContainer

    private lateinit var job: CompletableJob

    /**
     * Main.immediate runs a launched block at once when the caller is already on the main thread,
     * so the attach work begins during attachToController itself.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job

    protected lateinit var rootView: View

    val viewModel: BookVM by lazy { activity.viewModel }

    /**
     * This is evaluated again on each read, so it reflects whichever theme service the container
     * holds at that moment.
     */
    @Suppress("UNCHECKED_CAST")
    private val componentStyleConfig: ComponentStyleConfig
        get() {
            // Falls back to a default config when no theme service gives one.
            return componentManger.componentThemeService?.getComponentStyleConfig() ?: ComponentStyleConfig()
        }

    override fun attachToController(controller: ComponentContainer, index: Int) {
        componentManger = controller
        // On a second attach, the old job is cancelled so that its orientation collector stops
        // before a new one starts.
        if (::job.isInitialized) job.cancel()
        job = SupervisorJob()
        TAG = this::class.java.name
        rootView = createRootView(controller)
        rootView.isClickable = true

        launch {
            componentManger.attachComponent(this@BaseComponent, rootView, index)
            initView()
            initData()
            initComponentStyleConfig(componentStyleConfig)
            // collect does not return while the flow stays open, so no code placed after it in
            // this block would run.
            viewModel.isLandscapeFlow.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    orientationChange(value)
                }
            })
        }

    }

    protected open fun createRootView(controller: ComponentContainer): View =
        LayoutInflater.from(controller.context).inflate(layoutRes, controller, false)

    override fun initView() {}

    override fun initData() {}

    open fun initComponentStyleConfig(config: ComponentStyleConfig) {}

    val orientationIsLandscape: Boolean
        get() = viewModel.isLandscape()

    /** 关闭书本 */
    fun finishBook() = activity.finish()

    /** 显示目录 */
    fun showCatalog() = viewModel.showCatalog()

    fun alphaInShow() = AnimationHelper.showAlphaAnimate(rootView, animationDuration)

    fun alphaOutHide() = AnimationHelper.hideAlphaAnimate(rootView, animationDuration)

    /** Runs block in this component's scope once the activity is started. */
    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit) = launch {
        // This suspends until the lifecycle is at least STARTED; the block itself is not paused
        // again if the activity later stops.
        activity.lifecycle.withStarted {}
        block()
    }

    fun View.click(block: (View) -> Unit) = with(NBViewKt) { limitFastClick(block = block) }

    fun bringToFront() {
        rootView.bringToFront()
    }

    override fun show() {
        // The visibility check skips calls that would not change anything; hide works the same
        // way.
        if (rootView.isVisible.not()) {
            with(NBViewKt) { rootView.visible() }
        }
    }

    override fun hide() {
        if (rootView.isVisible) {
            with(NBViewKt) { rootView.gone() }
        }
    }

    override fun isShown() = rootView.isVisible

    open fun orientationChange(isLandscape: Boolean) {}

    /**
     * 捕获返回按钮
     * @return
     * ```
     * true 表示处理了返回事件
     * false 当前的组件未处理
     * ```
     */
    override fun onBackPressed() = false

    /**
     * Cancelling the job also ends the orientation collector and any work started with launch or
     * launchWhenStarted.
     */
    override fun release() {
        if (::job.isInitialized) job.cancel()

    }

    override fun removeSelf() {
        componentManger.removeComponent(this)
    }

    override val componentType: ComponentType
        get() = ComponentType.NULL

    val context: Context
        get() = componentManger.context

    /**
     * V is only inferred at the call site, so a wrong type shows up as a ClassCastException where
     * the result is used.
     */
    fun <V : View> findViewById(id: Int): V {
        return rootView.findViewById(id)
    }


    companion object {
        /**
         * Both alpha animations use this duration, in milliseconds.
         */
        val animationDuration: Long
            get() = 300L
    }

}
