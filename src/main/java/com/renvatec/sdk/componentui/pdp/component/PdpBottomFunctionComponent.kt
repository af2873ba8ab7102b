/*
 * Builds the reader's bottom row of function buttons, laid out as a single grid row in portrait
 * and as a vertical list next to the left menu in landscape. Clicks go to viewModel, which either
 * passes per-page extension info or enters repeat, continue, follow-read or recite mode. Page and
 * orientation changes recompute each item's isEnable from the current page's track lists. The
 * track-mode flow hides the bar in any mode other than NORMAL and shows it again on return. The
 * bottom padding set in initView is reset in release.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.componentui.pdp.adapter.PdpBottomFunAdapter
import com.renvatec.sdk.componentui.pdp.data.PdpBottomFunData
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * 底部功能组件
 */
class PdpBottomFunctionComponent private constructor(
    @LayoutRes private val layoutRes: Int, private val menuList: List<PdpBottomFunData>
) : BaseComponent(layoutRes) {

    override val componentType: ComponentType = ComponentType.BOTTOM_MENU

    /**
     * Portrait bar height in pixels, reused as the bottom padding for book pages, the initial
     * hidden offset and the portrait layout heights.
     */
    private val portraitHeight by lazy { tabletDp2px(context, 64f).toInt() }

    private val viewBg by lazy { findViewById<View>(R.id.view_bg) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    internal val adapter by lazy { PdpBottomFunAdapter(context) }

    override fun initView() {
        // Reserves space under the pages so the bar does not cover content. The bar then starts
        // shifted down by its own height and fully transparent, so the first show animates it in.
        bookDataProvider.bookItemPadding.bottom = portraitHeight
        rootView.translationY = portraitHeight.toFloat()
        rootView.alpha = 0f
    }

    override fun initData() {
        viewModelStatusListener()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Span count equals the menu count so every item sits in one row. An empty list still
        // uses a span count of 1, since GridLayoutManager rejects 0.
        recyclerView?.layoutManager = GridLayoutManager(context, menuList.size.coerceAtLeast(1))
        // The click listener is registered before the data is set, so the first bound items
        // already dispatch to itemClickListener.
        adapter.setOnItemClickListener { itemClickListener(it) }
        recyclerView?.adapter = adapter
        adapter.setData(menuList)
    }

    private fun viewModelStatusListener() {
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage) {
                // Any page turn re-evaluates which buttons are enabled for the new page or spread.
                updateTrackFunctionEnable()
            }

        })
        launch {
            viewModel.currentTrackModeFlow.collect {
                // Before changing visibility, the adapter refreshes the recite or follow-read
                // progress when lastTrackMode reports one of those modes.
                if (viewModel.lastTrackMode?.isRecite() == true) {
                    adapter.updateReciteProgress()
                } else if (viewModel.lastTrackMode?.isFollow() == true) {
                    adapter.updateFollowReadProgress()
                }
                if (it != TrackMode.NORMAL) {
                    hide()
                } else {
                    show()
                }
            }
        }
    }

    private fun itemClickListener(data: PdpBottomFunData) {
        // isEnable is the value last computed by updateTrackFunctionEnable. A disabled item only
        // gives a toast and the disabled sound.
        if (!data.isEnable) {
            showToast("当前页暂不支持${data.name}")
            activity.playBookSound("sounds/1_按钮点击、开关音效_禁用.mp3")
            return
        }
        activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
        if (data.isExtraButton) {
            // Extension buttons skip the resource-loaded check below. Each page's extensionInfo is
            // replaced by the map entry for its page number, or null when there is no entry or no
            // right page.
            val pdpSDKBookInfo = viewModel.pDPSDKBookInfo
            val leftPageNumber = viewModel.currentBookPage?.pageNo
            pdpSDKBookInfo?.leftPage?.extensionInfo = data.pdpPageMap?.get(leftPageNumber)
            val rightPageNumber = viewModel.currentBookPage?.spreadRightPage?.pageNo
            pdpSDKBookInfo?.rightPage?.extensionInfo = data.pdpPageMap?.get(rightPageNumber)
            viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON, pdpSDKBookInfo)
            return
        }
        val trackConfig = viewModel.currentBookPage
        // A null page counts as not loaded, so no track mode can start until the page resources
        // are ready.
        if (trackConfig == null || !trackConfig.resourceLoadComplete()) {
            showToast("资源加载中")
            return
        }
        // The flags are tested in this order and the first true one wins. An item with none of
        // them set only plays the click sound.
        if (data.isRepeatRead) {
            viewModel.enterRepeatReadingMode()
        } else if (data.isContinueRead) {
            viewModel.enterContinueReadingMode()
        } else if (data.isFollowRead) {
            // The mode starts only when the callback reports that RECORD_AUDIO was granted. A
            // denial shows a toast instead.
            PermissionHelper.requestPermission(
                activity as FragmentActivity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) {
                if (!it) showToast("请开启麦克风权限")
                else viewModel.enterFollowReadingMode()
            }
        } else if (data.isRecite) {
            PermissionHelper.requestPermission(
                activity as FragmentActivity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) {
                if (!it) showToast("请开启麦克风权限")
                else viewModel.enterReciteMode()
            }
        }
    }

    override fun show() {
        if (viewModel.isLandscape()) {
            // Clears the offset along the other axis, since portrait hiding moves the bar on Y
            // while landscape moves it on X.
            rootView.translationY = 0f
            AnimationHelper.showAlphaTranslateFromLeftAnimate(rootView, animationDuration)
        } else {
            rootView.translationX = 0f
            AnimationHelper.showAlphaTranslateFromBottomAnimate(rootView, animationDuration)
        }
    }

    override fun hide() {
        if (viewModel.isLandscape()) {
            AnimationHelper.hideAlphaTranslateToLeftAnimate(rootView, animationDuration)
        } else {
            AnimationHelper.hideAlphaTranslateToBottomAnimate(rootView, animationDuration)
        }
    }

    private fun updateTrackFunctionEnable() {
        val currentBookPage = viewModel.currentBookPage
        // For example, with the left page number in pdpPageMap and the right one absent, an
        // extension item stays enabled. With no current page, every item becomes disabled because
        // each list check sees null.
        adapter.getData().forEach { menu ->
            if (menu.isRecite) {
                menu.isEnable = !currentBookPage?.allReciteTrackInfoList.isNullOrEmpty()
            } else if (menu.isFollowRead) {
                menu.isEnable = !currentBookPage?.allFollowReadTrackInfoList.isNullOrEmpty()
            } else if (menu.isExtraButton) {
                val leftPageNumber = currentBookPage?.pageNo
                val rightPageNumber = currentBookPage?.spreadRightPage?.pageNo
                menu.isEnable =
                    (menu.pdpPageMap?.get(leftPageNumber) != null ||
                            menu.pdpPageMap?.get(rightPageNumber) != null)
            } else {
                menu.isEnable = !currentBookPage?.allTrackInfoList.isNullOrEmpty()
            }
        }
        // A full refresh is used because any item's state may have changed.
        adapter.notifyDataSetChanged()
    }

    override fun orientationChange(isLandscape: Boolean) {
        adapter.isLandscape = isLandscape
        updateTrackFunctionEnable()
        viewBg?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        if (isLandscape) {
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else {
            // The span count is rebuilt from the adapter's current items, with a minimum of 1 as
            // in initRecyclerView.
            recyclerView?.layoutManager = GridLayoutManager(context, adapter.itemCount.coerceAtLeast(1))
        }
        // In landscape the bar sizes and aligns itself to the left menu component, if one is
        // registered.
        val leftComponent = componentManger.getAllComponent()
            .find { c -> c is LandscapeLeftMenuComponent } as LandscapeLeftMenuComponent?

        rootView.post {
            // This runs in a posted task so that it reads the left component's rootWidth and
            // sectionTop after the queued layout work. A missing left component gives a width of
            // 0.
            val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = if (isLandscape) leftComponent?.rootWidth ?: 0 else ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else portraitHeight
            rootView.layoutParams = layoutParams

            recyclerView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin lines the list up with the left menu's section area. In portrait
                // it is 0.
                topMargin = if (isLandscape && leftComponent != null) {
                    leftComponent.sectionTop
                } else {
                    0
                }
                height = if (isLandscape) ViewGroup.LayoutParams.WRAP_CONTENT else portraitHeight
            }
        }
    }

    override fun release() {
        // Undoes the padding added in initView, so pages lose the reserved bottom space once the
        // bar is released.
        bookDataProvider.bookItemPadding.bottom = 0
        super.release()
    }

    companion object {
        /**
         * The constructor is private, so this factory is the only way to create the component,
         * always with the fixed bottom-function layout.
         */
        fun getInstance(bottomFunList: List<PdpBottomFunData>): IComponent {
            return PdpBottomFunctionComponent(R.layout.pdp_layout_bottom_function_component, bottomFunList)
        }
    }

}
