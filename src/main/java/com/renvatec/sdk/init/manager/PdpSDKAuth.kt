/*
 * Picks which authentication service checks a book before opening, then turns that service's
 * result into book initialization data or a failure callback. Both services are found through the
 * service loader on first use and cached by their lazy delegates. Callers run getAuthResult first,
 * then pass its result to checkAuthResult. checkAuthResult returns a BookInitialize on success and
 * null after reporting any failure, so a non-null return marks success.
 */
package com.renvatec.sdk.init.manager

import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.init.service.INBAuthService
import com.renvatec.sdk.init.service.IRJAuthService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog

/**
 * 图书鉴权
 */
object PdpSDKAuth {

    private const val TAG = "PdpSDKAuth"

    // 新版鉴权服务
    private val nbAuthServiceLazy = lazy<INBAuthService?> { AutoServiceHelper.loadFirst(INBAuthService::class.java) }

    /**
     * The first read triggers the load. The value is null when no implementation is registered or
     * the device is below API 28, because loadFirst returns null in both cases.
     */
    val nbAuthService: INBAuthService? get() = nbAuthServiceLazy.value

    // RJ 鉴权服务
    private val pepAuthServiceLazy = lazy<IRJAuthService?> { AutoServiceHelper.loadFirst(IRJAuthService::class.java) }

    val pepAuthService: IRJAuthService? get() = pepAuthServiceLazy.value

    /**
     * 获取图书鉴权结果
     */
    suspend fun getAuthResult(params: OpenBookParam): AuthResult? {
        // A missing or empty engine type cannot be routed to the new service. It goes to the RJ
        // service, as RJ books and apps that are not the new version do.
        if (!PdpSdkUtils.isNbApp() || params.engineType.isNullOrEmpty() || EngineType.isRJ(params.engineType)) {
            // RJ 引擎图书或非新版应用走 RJ 鉴权
            return pepAuthService?.auth(params)
        }

        var authResult: AuthResult? = nbAuthService?.auth(params)
        // 判断鉴权结果是否为 RJ 引擎
        val engineType = authResult?.bookInitialize?.engine_info?.engineType
        // The new service may report that the book actually uses the RJ engine. In that case its
        // result is dropped and the RJ service authenticates again. Otherwise the new service's
        // result, possibly null, is returned as is.
        if (!EngineType.isRJ(engineType)) {
            return authResult
        }

        return pepAuthService?.auth(params)
    }

    /**
     * 校验鉴权结果，成功时返回图书初始化数据
     */
    fun checkAuthResult(authResult: AuthResult?, callback: OpenBookCallback?): BookInitialize? {
        // A null result, which getAuthResult gives when the chosen service is absent, is reported
        // as the no-service error.
        if (authResult == null) {
            NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoService}")
            callback?.onFail(SDKErrorCode.AuthErrorNoService)
            return null
        }

        val bookInitialize = authResult.bookInitialize
        if (bookInitialize != null) {
            val engine_info = bookInitialize.engine_info
            // A missing or non-numeric timestamp becomes 0, so an RJ result without one always
            // counts as expired.
            val engineTimestamp = engine_info?.timestamp?.toLongOrNull() ?: 0L
            // 过期时间7天
            if (EngineType.isRJ(engine_info?.engineType) && System.currentTimeMillis() - engineTimestamp > 7 * 24 * 3600 * 1000) {
                NBLog.d(bookInitialize.printerType(), TAG, "鉴权失败：过期")
                callback?.onFail(SDKErrorCode.CustomError(msg = "鉴权失败：过期"))
                return null
            }
            NBLog.d(bookInitialize.printerType(), TAG, "鉴权成功")
            return bookInitialize
        } else {
            // When there is no init data, the message of any carried exception goes to the
            // callback. The generic no-result error is used only when no exception is present.
            authResult.throwable?.let {
                NBLog.e(TAG, "鉴权失败", it)
                callback?.onFail(SDKErrorCode.CustomError(msg = it.message ?: "鉴权未知错误"))
                return null
            }
            NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoResult}")
            callback?.onFail(SDKErrorCode.AuthErrorNoResult)
            return null
        }
    }

}
