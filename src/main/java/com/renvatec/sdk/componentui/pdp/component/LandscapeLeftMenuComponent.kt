/*
 * Runs a left-side menu for landscape reading with back, settings and catalog buttons. initView
 * reserves the menu's width as left padding for book items and starts the menu off screen and
 * transparent. Two paths decide visibility: orientationChange on rotation, and the track-mode flow
 * collected in initData. In landscape both show the menu only when the mode is TrackMode.NORMAL.
 * Colours come from ComponentStyleConfig.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutLeftMenuComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import kotlinx.coroutines.launch

class LandscapeLeftMenuComponent : BaseBindingComponent<PdpLayoutLeftMenuComponentBinding>() {

    companion object {
        /**
         * The getter builds a new component every time it is read, so each caller gets its own
         * instance.
         */
        val instance: IComponent get() = LandscapeLeftMenuComponent()
    }

    override val componentType: ComponentType = ComponentType.LANDSCAPE_LEFT_MENU

    // 左目录宽度
    val rootWidth
        get() = (434 * bookDataProvider.pagePxRatioListener().getScalePageHeightRatio()).toInt()

    // 真实高度
    val sectionHeight
        get() = activity.cutoutHeight

    // 栏目顶部间距
    val sectionTop
        get() = activity.getCutoutTop(viewModel.isLandscape())

    override fun initView() {
        // Book pages are padded left by the menu width, so pages are laid out beside the menu
        // rather than under it; for example, a scale ratio of 1.5 gives 434 × 1.5 = 651 px.
        bookDataProvider.bookItemPadding.left = rootWidth
        // The menu is moved left by its own width and made fully transparent, so it stays hidden
        // until show() runs.
        binding.root.translationX = -rootWidth.toFloat()
        binding.root.alpha = 0F

        binding.apply {
            ivBack.clickScaleEffect()
            tvSetting.clickScaleEffect()
            tvCatalog.clickScaleEffect()

            // 返回
            ivBack.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                activity.finish()
            }
            // 设置
            tvSetting.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                // Settings opens as a separate component; this menu stays as it is.
                componentManger.addComponent(PdpSettingComponent.instance)
            }
            // 目录
            tvCatalog.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                show()
                viewModel.showCatalog()
            }
        }
    }

    override fun initComponentStyleConfig(config: ComponentStyleConfig) {
        binding.apply {
            root.setBackgroundColor(config.titleBarBgColor)
            tvSetting.backgroundTintList = ColorStateList.valueOf(config.btnHasClickBgColor)
            tvSetting.setTextColor(config.titleIconColor)
            tvCatalog.backgroundTintList = ColorStateList.valueOf(config.btnUnClickBgColor)
            tvCatalog.setTextColor(config.contentTextColor)
        }
    }

    override fun show() {
        super.show()
        alphaInShow()
    }

    override fun hide() {
        // super.hide() is not called here; hiding is left entirely to alphaOutHide.
        alphaOutHide()
    }

    override fun initData() {
        // 横屏时随跟读模式显示或隐藏
        activity.lifecycleScope.launch {
            // Collection runs in the activity's lifecycleScope, so it continues until the activity
            // is destroyed, and each emitted mode goes to the collector.
            collectInitData(viewModel.currentTrackModeFlow, this@LandscapeLeftMenuComponent)
        }
    }

    /**
     * 横竖屏切换的时候调用
     */
    override fun orientationChange(isLandscape: Boolean) {
        // In portrait the top margin and top view height are left as they were; the menu shows in landscape's normal
        // reading and hides in portrait.
        if (isLandscape) {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = sectionTop
            // 设置状态栏高度
            binding.topSpace.layoutParams.height = sectionHeight
            // In other track modes, rotating to landscape does not call show(), so the menu keeps
            // its current state.
            if (viewModel.currentTrackModeFlow.value == TrackMode.NORMAL) show()
        } else {
            hide()
        }
    }

    /**
     * Nothing is freed here; the track-mode collection ends when the activity's scope is
     * cancelled.
     */
    override fun release() {
    }

}
