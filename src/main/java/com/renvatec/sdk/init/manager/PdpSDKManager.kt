/*
 * Entry point of the SDK, holding the application and the config that other code, such as
 * PepAuthUtils, reads. init has to run first, because application is lateinit. openBook
 * authenticates in the activity's lifecycle scope and opens the book only when the check yields
 * initialization data. refreshBookAuthStatus authenticates in a process-wide main scope and
 * reports either the purchase flag or the failure.
 */
package com.renvatec.sdk.init.manager

import android.app.Application
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.callback.AuthResultCallback
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 点读 SDK 入口: 初始化, 打开书本(鉴权后打开), 刷新书本购买状态
 */
object PdpSDKManager {
    private const val TAG = "PdpSDKManager"

    /**
     * lateinit, so reading it before the first init throws.
     */
    lateinit var application: Application
        private set

    var config: PdpSDKConfig = PdpSDKConfig()
        private set

    /**
     * Not tied to any activity, so a refresh keeps running after the caller's screen is gone.
     */
    private val scope = MainScope()

    /**
     * 初始化 SDK, 可再次调用以更新配置
     */
    fun init(application: Application, config: PdpSDKConfig, callback: PdpSDKCallback?) {
        // The callback is stored on the passed config object, so the caller's instance changes
        // too.
        this.config = config.apply { sdkCallback = callback }
        val versionCode = PackageInfoCompat.getLongVersionCode(
            application.packageManager.getPackageInfo(application.packageName, 0)
        )
        // Login state is derived from a non-empty user id.
        ToolsCore.initTools(application, false, config.userId.isNotEmpty(), config.userId, null, versionCode.toString())
        // Logging is set up only on the first init; later calls just replace config and
        // application.
        if (!::application.isInitialized) {
            NBLog.defaultInit()
        }
        this.application = application
    }

    /**
     * 鉴权后打开书本, 结果回调 callback
     */
    fun openBook(activity: FragmentActivity, param: OpenBookParam, callback: OpenBookCallback?) {
        // Tied to the activity's lifecycle, so authentication and opening stop if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            val authResult = PdpSDKAuth.getAuthResult(param)
            // A null result ends the coroutine without opening the book.
            val bookInitialize = PdpSDKAuth.checkAuthResult(authResult, callback) ?: return@launch
            OpenBookManager.openBook(activity, bookInitialize, param, callback)
        }
    }

    /**
     * 重新鉴权, 回调书本的购买状态
     */
    fun refreshBookAuthStatus(param: OpenBookParam, callback: AuthResultCallback) {
        scope.launch {
            val authResult = PdpSDKAuth.getAuthResult(param)
            val engineInfo = authResult?.bookInitialize?.engine_info
            // Success is judged only by the presence of engine info, whatever the throwable holds.
            if (engineInfo != null) {
                callback.success(param.bookId, engineInfo.isBuy)
            } else {
                // With no result at all, a throwable carrying the no-result error description is
                // reported instead.
                val t = authResult?.throwable ?: Throwable(SDKErrorCode.AuthErrorNoResult.desc)
                NBLog.e(TAG, "刷新购买状态失败", t)
                callback.fail(param.bookId, t)
            }
        }
    }
}
