/*
 * Sets up the PDP reader's UI components on an IComponentManager. initComponents starts watching
 * the book view model's track mode, then adds the title, landscape left menu and catalog
 * components. initBottomFunComponent builds the bottom bar's entry list in a coroutine. That list
 * holds four built-in entries plus any buttons fetched from extraUrl, and the bar component is
 * inserted right after the left menu. Both coroutines run only when the context is a
 * LifecycleOwner and are tied to its lifecycleScope.
 */
package com.renvatec.sdk.componentui.pdp.impl

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookVM
import com.renvatec.sdk.componentui.pdp.api.PdpConfigApiService
import com.renvatec.sdk.componentui.pdp.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.componentui.pdp.component.PdpBottomFunctionComponent
import com.renvatec.sdk.componentui.pdp.component.PdpCatalogComponent
import com.renvatec.sdk.componentui.pdp.component.PdpContinueReadingComponent
import com.renvatec.sdk.componentui.pdp.component.PdpRepeatReadingComponent
import com.renvatec.sdk.componentui.pdp.component.PdpTitleComponent
import com.renvatec.sdk.componentui.pdp.component.follow.PdpFollowComponent
import com.renvatec.sdk.componentui.pdp.component.recite.PdpReciteComponent
import com.renvatec.sdk.componentui.pdp.data.PdpBottomFunData
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PdpInitComponentsServiceImpl : InitComponentsService {

        /**
         * PdpConfigApiService.get() runs only on first use, which is the first request made with a
         * non-empty extraUrl.
         */
        private val service by lazy { PdpConfigApiService.get() }

    override fun initComponents(context: Context, manager: IComponentManager) {
        // Every emission of one of the four handled modes calls addComponent with that mode's
        // getInstance() result, so a repeated mode adds again.
        onTrackModeChange(context, manager)
        manager.addComponent(PdpTitleComponent.instance)
        manager.addComponent(LandscapeLeftMenuComponent.instance)
        manager.addComponent(PdpCatalogComponent.instance)
    }

    /**
     * 为底部功能栏添加功能
     */
    override fun initBottomFunComponent(
        context: Context,
        manager: IComponentManager,
        extraUrl: String?
    ) {

            (context as? LifecycleOwner)?.lifecycleScope?.launch {
                // Suspends until the list is built; the built-in entries come back even when the
                // remote request fails.
                val menuConfigList = requestMenuConfigList(context, extraUrl)
                if (menuConfigList.isNotEmpty()) {
                    // 放在横屏左侧菜单之后，没有左侧菜单时放在最前
                    manager.getAllComponent().indexOfFirst {
                        it is LandscapeLeftMenuComponent
                    }.let {
                        val component = PdpBottomFunctionComponent.getInstance(menuConfigList)
                        // indexOfFirst gives -1 when no left menu exists, so -1 + 1 inserts at
                        // index 0; with the menu at index 1 the bar goes to index 2.
                        manager.addComponent(component, it + 1)
                    }
                }
            }

    }

/**
 * Starts from the built-in list and appends one entry per remote button; a blank extraUrl, a
 * failed request or missing data returns the built-in list as is.
 */
private suspend fun requestMenuConfigList(
    context: Context,
    extraUrl: String?
): MutableList<PdpBottomFunData> {
    val menuConfigList = getBottomFunList(context)
    if (extraUrl.isNullOrEmpty()) {
        // 没有额外的功能，直接返回
        return menuConfigList
    }
    val result = try {
        // A missing provider or bookId falls back to an empty id, which is still passed to
        // bodyEncrypt.
        val bookId = context.getBookDataProvider()?.bookId ?: ""
        // A null body skips the request entirely.
        val map = PepAuthUtils.bodyEncrypt(bookId) ?: return menuConfigList
        service.getMenuConfig(extraUrl, map, CacheWithRequestFailure())
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops with its lifecycle instead of returning
        // the built-in list.
        if (e is CancellationException) throw e
        e.printStackTrace()
        return menuConfigList
    }

    return try {
        val data = result.data ?: return menuConfigList
        val buttons = data.buttons ?: return menuConfigList

        buttons.forEach {
            menuConfigList.add(PdpBottomFunData.getBottomFunData(it))
        }
        menuConfigList
    } catch (e: Exception) {
        e.printStackTrace()
        menuConfigList
    }
}

    /**
     * A new list is built on each call, so remote entries appended by one request never carry over
     * to the next.
     */
    private fun getBottomFunList(context: Context): MutableList<PdpBottomFunData> {
        // 内置的复读、连读、跟读、背诵; 人教应用用它的图标与颜色
        val isPep = com.renvatec.sdk.data.PdpSdkUtils.isPep()
        return mutableListOf(
            PdpBottomFunData.getRepeatReadData(isPep),
            PdpBottomFunData.getContinueReadData(isPep),
            PdpBottomFunData.getFollowReadData(isPep),
            PdpBottomFunData.getReciteReadData(isPep)
        )
    }

    private fun onTrackModeChange(context: Context, manager: IComponentManager) {
        val viewModel = context.getBookVM()
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            // Without a view model the coroutine ends and no mode components are ever added.
            val flow = viewModel?.currentTrackModeFlow ?: return@launch
            // collect suspends for as long as the flow keeps emitting, bounded by the lifecycle
            // scope.
            flow.collect { mode ->
                when (mode) {
                    TrackMode.FOLLOW_READING -> manager.addComponent(PdpFollowComponent.getInstance())
                    TrackMode.RECITE -> manager.addComponent(PdpReciteComponent.getInstance())
                    TrackMode.REPEAT_READING -> manager.addComponent(PdpRepeatReadingComponent.getInstance())
                    TrackMode.CONTINUE_READING -> manager.addComponent(PdpContinueReadingComponent.getInstance())
                    else -> {}
                }
            }
        }
    }
}
