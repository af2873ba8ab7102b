/*
 * Shows the continue-reading overlay: a top tag and a bottom bar with play/pause and quit buttons,
 * which fade and slide in once laid out. It collects the view model's track mode and, on NORMAL,
 * animates out and then removes itself. It also mirrors the reading helper's pause flow onto the
 * play button's activated state. Taps on the play and quit buttons and the back key act only
 * through the reading helper and the view model.
 */
package com.renvatec.sdk.componentui.pdp.component



import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.delegate.IPdpContinueComponentUI
import com.renvatec.sdk.componentui.pdp.delegate.PdpContinueComponentUIDelegate
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick

import kotlinx.coroutines.launch

/**
 * 连读: 顶部标签, 底部的播放/暂停与退出; 连读模式开始时加入, 回到普通点读时移除
 */
internal class PdpContinueReadingComponent private constructor() :
    BaseBindingComponent<PdpLayoutContinueReadingComponentBinding>(),
    IPdpContinueComponentUI by PdpContinueComponentUIDelegate() {

    companion object {

        /**
         * Each call returns a new component, since the constructor is private.
         */
        fun getInstance(): IComponent {
            return PdpContinueReadingComponent()
        }
    }

    override val componentType: ComponentType
        get() = ComponentType.CONTINUE

    /**
     * Lazy, so activity is only read on first use rather than at construction.
     */
    private val readingHelper by lazy {
        activity.getContinueReadingHelper()
    }

    override fun initData() {
    }

    override fun initView() {
        viewModelStatusListener()
        // Both panels start transparent so nothing shows before the slide-in animators raise alpha
        // to 1.
        binding.ivTopTag.alpha = 0f
        binding.clBottom.alpha = 0f
        // Posted so layout has run first; the slide-in offset of the tag is its measuredHeight,
        // which is 0 before measuring.
        binding.root.post {
            show()
        }
        binding.ivPlayState.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
        binding.ivQuit.clickScaleEffect()
        binding.ivQuit.limitFastClick {
            viewModel.exitContinueReadingMode()
        }
        binding.ivPlayState.limitFastClick {
            // The activated state is not changed here; it only updates when isPauseReadingFlow
            // emits after the helper call.
            if (binding.ivPlayState.isActivated) {
                readingHelper.pauseReading()
            } else {
                readingHelper.continueReading()
            }
        }
    }

    private fun viewModelStatusListener() {
        launch {
            viewModel.currentTrackModeFlow.collect {
                if (it == TrackMode.NORMAL) {
                    hide()
                }
            }
        }
        launch {
            readingHelper.isPauseReadingFlow.collect {
                // 播放中为 activated, 按下时暂停
                binding.ivPlayState.isActivated = !it
            }
        }
    }

    override fun show() {
        super.show()
        // 点读区的点击穿过本组件, 选片段、点读都在页面上
        binding.root.isClickable = false
        slideInReadingPanel(binding.ivTopTag, binding.clBottom, viewModel.isLandscape, landscapeRootWidth(), portraitRootHeight())
    }

    override fun hide() {
        // 退场动画结束后移除
        slideOutReadingPanel(binding.ivTopTag, binding.clBottom, viewModel.isLandscape, landscapeRootWidth(), portraitRootHeight()) {
            removeSelf()
        }
    }

    /**
     * Always consumes the back key. The overlay is removed only later, when currentTrackModeFlow
     * reports NORMAL.
     */
    override fun onBackPressed(): Boolean {
        viewModel.exitContinueReadingMode()
        return true
    }

    override fun orientationChange(isLandscape: Boolean) {
        // Handled by the delegate supplied through the interface delegation in the class header.
        orientationChangeUI(binding, isLandscape)
    }
}
