/*
 * Opens a book from its initialization data, chosen by engine type. openBook sends each recognised
 * engine string to realOpenBook. Any other type goes to every registered OtherBookService and is
 * then reported as a failure. realOpenBook packs the book id, the Moshi JSON of the whole
 * BookInitialize, the page number and the page id into a Bundle, then hands it to the first
 * SDKBookService found. Both paths end in checkOpenBookResult, which logs with the book's printer
 * type and calls the optional callback's onSuccess or onFail.
 */
package com.renvatec.sdk.init.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.OpenBookResult
import com.renvatec.sdk.init.service.OtherBookService
import com.renvatec.sdk.init.service.SDKBookService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi

/**
 * 获取书本对应的日志打印类型
 */
fun BookInitialize.printerType(): PrinterType =
    if (EngineType.isRJ(engine_info?.engineType)) PrinterType.PDP_RJ else PrinterType.PDP

/**
 * Des: 打开书本管理
 * **/
object OpenBookManager {
    private const val TAG = "OpenBookManager"
    /**
     * 根据书籍引擎类型，打开书籍页面
     */
    fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // All six listed strings take the same path; a null engine_info or engineType falls to
        // else.
        when (bookInitialize.engine_info?.engineType) {
            "engine_v2_pro" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            "engine_sdk_renjiao" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            "engine_daka" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            "engine_v0_clickread" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            "engine_v2_base" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            "engine_shumei" ->
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)

            else -> {
                NBLog.d(
                    bookInitialize.printerType(),
                    TAG,
                    "dispatchBook 未知的引擎类型:${bookInitialize.engine_info?.engineType}"
                )
                //自定义打开书本
                AutoServiceHelper.loadAll(OtherBookService::class.java).forEach {
                    // Each service's return value is not read here.
                    it.openBook(activity, bookInitialize, openBookParam)
                }
                // Runs after the custom services regardless, so an unknown engine type always ends
                // in a failure callback.
                checkOpenBookResult(
                    bookInitialize,
                    OpenBookResult(false, Throwable("未知的引擎类型")),
                    openBookCallback
                )
            }
        }
    }

    /**
     * 处理相同类型
     */
    private fun realOpenBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        param: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // An empty param.bookId falls back to the engine info's bookId, e.g. "" gives info.bookId
        // while "b1" stays "b1".
        val result = bookInitialize.engine_info?.let { info ->
            val bookId = param.bookId.let { userBookId ->
                if (userBookId.isEmpty()) info.bookId else userBookId
            }
            val openBookData = Bundle()
            openBookData.putString("book_id", bookId)
            // If serialization throws, the stack trace is printed and init_info becomes "", so
            // opening still goes ahead.
            val initInfo = bookInitialize?.let { initInfo ->
                try {
                    NBMoshi.moshi.adapter(BookInitialize::class.java).toJson(initInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""
            openBookData.putString("init_info", initInfo)
            // A null pageNo is stored as "", so the key is always present.
            openBookData.putString("page_no", param.pageNo ?: "")
            // 优先使用引擎信息中的打开页面数据
            val openPageId = info.open_page_id
            // open_page_id 大于 0 时按该页打开，否则使用参数中的 pageId
            val pageId = if ((openPageId ?: -1) > 0) {
                // E.g. open_page_id 12 gives "12", while 0, a negative value or null uses
                // param.pageId, or "" when that is null.
                openPageId.toString()
            } else {
                param.pageId ?: ""
            }
            openBookData.putString(
                "page_id",
                pageId
            )

            // Logs the resolved id and the purchase flag before the service is called.
            NBLog.d(
                bookInitialize.printerType(),
                TAG, "openBook: bookId = $bookId, isBuy = ${info.isBuy}"
            )
            //打开书本
            val openBookResult =
                AutoServiceHelper.loadFirst(SDKBookService::class.java)?.openBook(activity, openBookData)
            // A null result, meaning no SDKBookService was loaded, is handled the same as false.
            if (openBookResult == true) {
                OpenBookResult(true)
            } else {
                OpenBookResult(false, Throwable("打开书本失败"))
            }
        } ?: let {
            // Reached only when engine_info is null.
            OpenBookResult(false, Throwable("书本初始化信息中引擎数据为空"))
        }

        // The Boolean returned is not used here; only the callback carries the outcome.
        checkOpenBookResult(bookInitialize, result, openBookCallback)
    }


    /**
     * 检查打开书本结果
     */
    private fun checkOpenBookResult(
        bookInitialize: BookInitialize,
        openBookResult: OpenBookResult?,
        openBookCallback: OpenBookCallback?
    ): Boolean {
        // Returns true only on success; each branch logs once and calls the callback at most once.
        openBookResult?.run {
            if (isSuccess) {
                NBLog.d(bookInitialize.printerType(), TAG, "打开书本成功：$openBookResult")
                openBookCallback?.onSuccess("打开书本成功")
                return true
            } else {
                // A failure with a throwable becomes CustomError carrying its message, or a
                // default text when the message is null.
                if (throwable != null) {
                    NBLog.e(bookInitialize.printerType(), TAG, "打开书本失败", throwable)
                    openBookCallback?.onFail(
                        SDKErrorCode.CustomError(
                            message = throwable.message ?: "打开书本未知错误"
                        )
                    )
                    return false
                } else {
                    NBLog.e(
                        bookInitialize.printerType(),
                        TAG,
                        "打开书本失败:${SDKErrorCode.OpenErrorNoResult}"
                    )
                    // A failure without a throwable is reported as OpenErrorNoResult.
                    openBookCallback?.onFail(SDKErrorCode.OpenErrorNoResult)
                    return false
                }
            }
        } ?: let {
            NBLog.e(
                bookInitialize.printerType(),
                TAG,
                "打开书本失败:${SDKErrorCode.OpenErrorNoService}"
            )
            // A null result is reported as OpenErrorNoService.
            openBookCallback?.onFail(SDKErrorCode.OpenErrorNoService)
            return false
        }
    }
}
