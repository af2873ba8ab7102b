/*
 * Declares what a reader controller exposes: the current page info, track mode, experience page
 * numbers and custom container, plus moving between the book and its continue-reading screen.
 */
package com.renvatec.sdk.init.manager

import android.widget.FrameLayout
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode

interface IBookController {
    fun getCurrentPageInfo(): PdpSDKBookInfo?

    /**
     * 跳转至续读界面
     */
    fun enterContinueReading()

    /**
     * 关闭书籍本身
     */
    fun closeBook()

    /**
     * 关闭续读界面
     */
    fun exitContinueReading()

    /**
     * 获取定制容器
     */
    fun getCustomContainer(): FrameLayout

    /**
     * 获取当前埋点模式
     */
    fun getCurrentTrackMode(): TrackMode?

    /**
     * 获取体验页列表
     */
    fun getExperiencePageNoList(): List<String?>?
}
