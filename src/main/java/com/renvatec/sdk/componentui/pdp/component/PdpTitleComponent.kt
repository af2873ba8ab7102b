/*
 * Draws the reader's top toolbar with back, catalog and settings buttons and the book name. At
 * start it sizes the bar to its layout height plus the status bar, moves it above the screen and
 * reserves that height as top padding for book items. Two coroutines collect view-model flows: the
 * book flow fills in the title, and the track-mode flow shows or hides the bar. In show(), hide(),
 * style setup and orientation changes, PdpSdkUtils.isPep() builds toggle the bar, while other
 * builds keep it in place with fixed colours.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.graphics.Color
import android.view.View
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutTitleComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * 模块：pdp组件ui
 * 目的：工具栏
 */
class PdpTitleComponent private constructor() : BaseBindingComponent<PdpLayoutTitleComponentBinding>() {

    override val componentType = ComponentType.TITLE

    override fun initView() {
        viewModelStatusListener()
        // Example: a 48 px portrait bar and a 24 px status bar give topPart 72, so the root starts
        // at translationY -72, fully hidden until show().
        val statusHeight = ImmersionBar.getStatusBarHeight(context)
        // Reads the height from the layout before it is changed below, so it must be a fixed size;
        // a negative MATCH_PARENT or WRAP_CONTENT value would give a wrong sum.
        val topPart = binding.clPortrait.layoutParams.height + statusHeight
        binding.root.translationY = -(topPart).toFloat()
        /**
         * 设置额外的padding值，用于空出工具栏高度，否则书本内容会被覆盖
         */
        bookDataProvider.bookItemPadding.top = topPart
        // The bar grows by the status bar height, and the top padding pushes its content below the
        // status bar.
        binding.clPortrait.updateLayoutParams {
            height = topPart
            binding.clPortrait.setPadding(0, statusHeight, 0, 0)
        }

        binding.ivBack.clickScaleEffect()
        binding.ivCatalog.clickScaleEffect()
        binding.ivSetting.clickScaleEffect()

        binding.tvBookName.textBoldStyle()
        binding.tvLandscapeBookName.textBoldStyle()

        binding.ivBack.limitFastClick {
            finishBook()
        }
        binding.ivCatalog.limitFastClick {
            showCatalog()
        }
        binding.ivSetting.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // Each tap adds a new settings component instance.
            componentManger.addComponent(PdpSettingComponent.instance)
        }

        // 书本数据加载后显示书名
        launch {
            viewModel.bookFlow.collect {
                // If magicBook or bookinfo is null, both title views get null text.
                val bookName = it.magicBook?.bookinfo?.bookName
                binding.tvBookName.text = bookName
                binding.tvLandscapeBookName.text = bookName
            }
        }
    }

    override fun show() {
        // Only isPep() builds toggle the bar here; other builds just move it into place, and its
        // visibility is set only by orientationChange().
        if (!PdpSdkUtils.isPep()) {
            binding.root.translationY = 0.0f
            return
        }
        // Re-enables the settings button on every isPep() show; nothing in this component disables
        // it.
        binding.ivSetting.alpha = 1f
        binding.ivSetting.isEnabled = true
        if (orientationIsLandscape) {
            binding.clLandscape.visibility = View.VISIBLE
        } else {
            binding.root.translationY = 0.0f
        }
    }

    override fun hide() {
        if (!PdpSdkUtils.isPep()) {
            return
        }
        if (orientationIsLandscape) {
            binding.clLandscape.visibility = View.GONE
        } else {
            // Hides upward by the root's measured height rather than topPart, so it depends on the
            // root having been laid out.
            binding.root.translationY = -binding.root.measuredHeight.toFloat()
        }
    }

    override fun initComponentStyleConfig(config: ComponentStyleConfig) {
        if (PdpSdkUtils.isPep()) {
            // A null colour leaves the current background or text colour unchanged.
            config.topBarColor?.let {
                binding.root.setBackgroundColor(it)
            }
            config.titleColor?.let {
                binding.tvBookName.setTextColor(it)
                binding.tvLandscapeBookName.setTextColor(it)
            }
        } else {
            // Builds other than isPep() ignore the config and always use a white bar, black titles
            // and the default settings icon.
            binding.root.setBackgroundResource(R.color.white)
            binding.tvBookName.setTextColor(Color.BLACK)
            binding.tvLandscapeBookName.setTextColor(Color.BLACK)
            binding.ivSetting.setImageResource(R.drawable.pdp_icon_default_cion)
        }
    }

    override fun orientationChange(isLandscape: Boolean) {
        if (!PdpSdkUtils.isPep()) {
            // In these builds landscape shows clLandscape without hiding clPortrait.
            if (isLandscape) {
                binding.clLandscape.visibility = View.VISIBLE
            } else {
                binding.clLandscape.visibility = View.GONE
                binding.clPortrait.visibility = View.VISIBLE
            }
            return
        }
        if (isLandscape) {
            binding.clPortrait.visibility = View.GONE
            binding.clLandscape.visibility = View.VISIBLE
        } else {
            binding.clPortrait.visibility = View.VISIBLE
            binding.clLandscape.visibility = View.GONE
        }
    }

    private fun viewModelStatusListener() {
        // Collection runs in this component's scope, so it ends with this component.
        launch {
            // TrackModeCollector calls hide() or show() on this component for each emitted mode.
            viewModel.currentTrackModeFlow.collect(TrackModeCollector(this@PdpTitleComponent))
        }
    }

    companion object {
        val instance: IComponent
            get() {
                return PdpTitleComponent()
            }
    }
}
