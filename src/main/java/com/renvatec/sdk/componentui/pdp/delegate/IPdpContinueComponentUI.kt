package com.renvatec.sdk.componentui.pdp.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding

/**
 * 继续阅读UI
 */
interface IPdpContinueComponentUI {
    /**
     * 横屏模式宽度
     */
    fun landscapeRootWidth(): Int

    /**
     * 竖屏模式高度
     */
    fun portraitRootHeight(): Int

    /**
     * 屏幕方向改变UI变化
     */
    fun orientationChangeUI(binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean)
}
