/*
 * Sizing and orientation re-layout contract for the repeat-reading component, taking its own
 * binding type.
 */
package com.renvatec.sdk.componentui.pdp.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding

interface IPdpRepeatComponentUI {
    fun landscapeRootWidth(): Int
    fun portraitRootHeight(): Int
    fun orientationChangeUI(binding: PdpLayoutRepeatReadingComponentBinding, isLandscape: Boolean)
}
