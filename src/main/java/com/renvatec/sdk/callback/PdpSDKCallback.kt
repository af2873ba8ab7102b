/*
 * Receives reader events for a book, each paired with its PdpSDKBookInfo: opening, closing, page
 * turns, load outcome, button presses and controller hand-off. Implementers must provide those
 * methods. The evaluation, orientation, back-press and buy-dialog hooks have default bodies, so
 * overriding them is optional.
 */
package com.renvatec.sdk.callback

import android.content.Context

import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.init.manager.IBookController

import org.json.JSONException

/**
 * desc: 全局默认的函数回调
 */
interface PdpSDKCallback {

    //书籍关闭
    fun bookClosed(data: PdpSDKBookInfo)

    //书籍打开
    fun bookOpened(data: PdpSDKBookInfo)

    //书籍翻页
    fun onBookPageChanged(data: PdpSDKBookInfo)

    //阅读器加载失败
    fun onReaderLoadFail(throwable: Throwable)

    //阅读器加载成功
    fun onReaderLoadSuccess(data: PdpSDKBookInfo)

    //全局按钮点击事件
    fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo)

    //评测结果回调
    fun onEvalResult(data: PdpSDKBookInfo, result: SimpleEvaluationResult) {}

    //整页评测结果回调
    fun onWholePageEvalResult(data: PdpSDKBookInfo, list: List<SimpleEvaluationResult>) {}

    //屏幕方向变化 true 横屏
    fun onOrientationChanged(isLandscape: Boolean, data: PdpSDKBookInfo) {}

    //阅读控制器回调
    fun bookControllerCallback(data: PdpSDKBookInfo, controller: IBookController)

    //处理返回
    fun onBackPress(data: PdpSDKBookInfo): Boolean {
        // Defaults to false for every book; an override can decide per book from data.
        return false
    }

    //设置默认弹框的文案和按钮
    fun defaultBuyAlertStyle(data: PdpSDKBookInfo): BuyDialogStyleConfig? {
        // A null default supplies no custom text or buttons for the default buy dialog.
        return null
    }

    /**
     * 点击购买按钮显示弹框
     */
    @Throws(ClassNotFoundException::class, JSONException::class)
    fun showBuyAlert(context: Context, data: PdpSDKBookInfo): Boolean {
        // Declared to throw ClassNotFoundException and JSONException. The default shows nothing
        // and returns false.
        return false
    }
}
