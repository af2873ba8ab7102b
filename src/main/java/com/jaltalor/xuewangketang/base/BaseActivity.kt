/*
 * Shared base for the app's MVVM activities, built on BaseVmActivity. Before the activity's
 * resources exist, it pins the font scale to 1 so the system text-size setting cannot resize
 * layouts. Its permission helpers suit a page with a BridgeWebView of id webView. They show a hint
 * snackbar, ask for microphone or storage access, and on every branch answer the callback, when
 * given, with a JSON status. A denial offers a shortcut to the app settings. closeApp clears the
 * intent-supplied outToken and outCustomIsbn and resets the shared EnvironmentUtil token.
 */
package com.jaltalor.xuewangketang.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.webkit.PermissionRequest

import androidx.databinding.ViewDataBinding

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.PermissionUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jaltalor.jetpackmvvm.base.BaseViewModel
import com.jaltalor.jetpackmvvm.base.BaseVmActivity
import com.jaltalor.jetpackmvvm.lifecycle.KtxAppLifeObserver
import com.jaltalor.jetpackmvvm.network.manager.TokenStateManager
import com.jaltalor.jetpackmvvm.util.EnvironmentUtil
import com.jaltalor.jetpackmvvm.wrapper.ControlSyncInfo
import com.jaltalor.jetpackmvvm.wrapper.PlatSignatureWrapper
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.dialog.BaseDialog
import com.jaltalor.xuewangketang.util.ModelUtil
import com.jaltalor.xuewangketang.util.SnackBarUtil
import com.jaltalor.xuewangketang.util.StoragePermissionUtils
import com.xpermissions.xcynice.XPermission
import kotlin.math.abs

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmActivity<VM, DB>() {

    override fun attachBaseContext(newBase: Context) {
        //屏蔽系统字体大小调节
        super.attachBaseContext(getConfigurationContext(newBase))
    }

    /**
     * Returns a context whose configuration has fontScale forced to 1.0, so sp text renders the
     * same whatever font size the user picked. attachBaseContext hands this context up instead of
     * the original.
     */
    private fun getConfigurationContext(context: Context): Context {
        val configuration: Configuration = context.resources.configuration
        configuration.fontScale = 1.0f
        return context.createConfigurationContext(configuration)
    }

    //请求时间   延时弹框 使用请求时间毫秒值增量消除消息
    var requestTime:Long = 0
    //是否允许后台播放音频
    private var bgMusic = false
    //设置是否需要使用后台播放的标识
    fun setBgMusic(bgMusic: Boolean) {
        this.bgMusic = bgMusic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBar()

    }

    fun setBar(){

    }

    override fun onResume() {
        super.onResume()
        checkBgMedia()
    }

    fun checkBgMedia(activity: Activity = this) {
    }

    var outCustomIsbn: String = ""       //自定义尾标isbn,外部软件调用 传值intent
    var outToken: String = ""//自定义的token 外部软件调用 传值intent

    override fun onNetworkStateChanged(netState: Boolean) {

    }

    fun initApp() {
        Log.d(TAG, "initApp: ")
        //初始化监听器
        initAppLife()
    }


    /**
     * When an intent-supplied token exists, both intent values are wiped so they are not reused.
     * In every case the shared token in EnvironmentUtil is then set to null.
     */
    fun closeApp() {
        Log.d(TAG, "closeApp: ")
        if (outToken.length > 0) {
            outCustomIsbn = ""
            outToken = ""
        }else {
            if (ControlSyncInfo.isInit) {
            }
        }
        EnvironmentUtil.token = null
        deleteCacheFile()
    }

    /**
     * RECORD_AUDIO 授权
     */
    fun requestAudioPermission(request:PermissionRequest?,callback:CallBackFunction?) {
        // API 19 and below have no runtime permission prompt, so the WebView request is granted at
        // once and the callback receives {"status":true}.
        if (Build.VERSION.SDK_INT <= 19) {
            Log.d(TAG, "requestAudioPermission: 4.4不需要申请权限")
            request?.grant(request.resources)
            if (callback != null) {
                val jsonObject = JSONObject()
                jsonObject.put("status", true)
                callback.onCallBack(jsonObject.toString())
            }
        } else if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            // The audio title and tip are shown in a snackbar while the prompt is up, and the view
            // with id webView is passed to SnackBarUtil.
            SnackBarUtil.show(
                this, findViewById<BridgeWebView>(R.id.webView), getString(R.string
                    .permission_audio_title), getString(R.string.permission_audio_tip)
            )
            // Stamped right before asking, so the result lambda can measure how long the answer
            // took.
            this.requestTime = SystemClock.elapsedRealtime()
            XPermission.request(
                this,
                Manifest.permission.RECORD_AUDIO
            ) { allGranted, deniedList ->

                val toMillis = SystemClock.elapsedRealtime() - requestTime


                // The hint is dismissed only when more than TIME_OFFSET (80 ms) has passed. A
                // result after 50 ms gives 50 > 80 false and the snackbar stays, while a result
                // after 1500 ms dismisses it.
                if (abs(toMillis) > TIME_OFFSET) {
                    SnackBarUtil.dismiss()
                }
                // Either argument may be null, and each is answered only if present. The WebView
                // request is granted or denied to match the user's choice, and the bridge gets
                // status true or false.
                if (allGranted) {
                    Log.d(TAG, " permissions are granted $toMillis")
                    request?.grant(request.resources)
                    callback?.let {
                        val jsonObject = JSONObject()
                        jsonObject.put("status", true)
                        it.onCallBack(jsonObject.toString())
                    }
                } else {
                    Log.d(TAG, "You denied $deniedList")
                    request?.deny()
                    callback?.let {
                        val jsonObject = JSONObject()
                        jsonObject.put("status", false)
                        it.onCallBack(jsonObject.toString())
                    }
                    // After a denial, the dialog with permission_content text is shown so the user
                    // can reach the app's settings page.
                    showPermissionDialog(R.string.permission_content)
                }
            }
        }else{
            // Permission already held, so the request is granted straight away with no snackbar or
            // prompt.
            request?.grant(request.resources)
            callback?.let {
                val jsonObject = JSONObject()
                jsonObject.put("status", true)
                it.onCallBack(jsonObject.toString())
            }
        }
    }



    /**
     * sdcard 授权
     */
    fun requestSDCardPermission(callback:CallBackFunction?) {
        // Same three-way flow as requestAudioPermission, but there is no WebView
        // PermissionRequest, so only the bridge callback is answered.
        if (Build.VERSION.SDK_INT <= 19) {
            Log.d(TAG, "requestAudioPermission: 4.4不需要申请权限")
            if (callback != null) {
                val jsonObject = JSONObject()
                jsonObject.put("status", true)
                callback.onCallBack(jsonObject.toString())
            }
        } else if (!StoragePermissionUtils.hasStoragePermission()) {
            SnackBarUtil.show(
                this, this.findViewById<BridgeWebView>(R.id.webView), this.getString(R.string
                    .permission_sd_title), this.getString(R.string.permission_sd_tip)
            )

            this.requestTime = SystemClock.elapsedRealtime()
            // Storage access goes through StoragePermissionUtils rather than XPermission, and its
            // result arrives in onGranted or onDenied.
            StoragePermissionUtils.requestStoragePermission(object :
                StoragePermissionUtils.StoragePermissionCallback {
                override fun onGranted() {
                    val toMillis = SystemClock.elapsedRealtime() - requestTime
                    // The storage hint uses the longer TIME_OFFSET_SD and is dismissed only after
                    // more than 2000 ms. A result at 1200 ms therefore leaves it on screen.
                    if (abs(toMillis) > TIME_OFFSET_SD) {
                        SnackBarUtil.dismiss()
                    }
                    Log.d(TAG, " permissions are granted $toMillis")
                    callback?.let {
                        val jsonObject = JSONObject()
                        jsonObject.put("status", true)
                        it.onCallBack(jsonObject.toString())
                    }
                }

                override fun onDenied() {
                    val toMillis = SystemClock.elapsedRealtime() - requestTime
                    if (abs(toMillis) > TIME_OFFSET_SD) {
                        SnackBarUtil.dismiss()
                    }
                    Log.d(TAG, "You denied")
                    callback?.let {
                        val jsonObject = JSONObject()
                        jsonObject.put("status", false)
                        it.onCallBack(jsonObject.toString())
                    }
                    // A denial leads to the same settings dialog as for audio, with
                    // permission_sd_content as its text.
                    showPermissionDialog(R.string.permission_sd_content)
                }
            })
        }else{
            callback?.let {
                val jsonObject = JSONObject()
                jsonObject.put("status", true)
                it.onCallBack(jsonObject.toString())
            }
        }
    }

    /**
     * Builds a BaseDialog from dialog_permission with the given string resource as its info text.
     * Any button click first dismisses the permission snackbar.
     */
    private fun showPermissionDialog(contentId: Int) {


        //授权提醒
        val builder = BaseDialog.Builder(this,R.layout.dialog_permission)
            .setBtnClickListener { dialog, which ->
                SnackBarUtil.dismiss()
                // Only a which value of -1 opens the system app-details screen for this package,
                // addressed by a package: URI.
                if (which == -1) {
                    val pkt = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    val uri = Uri.fromParts("package", this.packageName, null as String?)
                    pkt.data = uri


                    // startActivity can throw, for instance when no activity handles the settings
                    // intent. The error is only printed, and the click ends without leaving the
                    // page.
                    try {
                        this.startActivity(pkt)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            .setInfo(this.getString(contentId))

        val dialog = builder.create()
        dialog.show()
    }


    /**
     * 初始化签名，更新token
     */
    private fun initSignature() {
        //优先使用intent参数传递
        if (outToken.length > 0) {
            Log.d(TAG, "initSignature: 使用intent传递的尾标和token")

            ModelUtil.setCustomIsbn(outCustomIsbn)
            EnvironmentUtil.token = outToken
            initCustom()
            return
        }

        val isInit = ControlSyncInfo.isInit
        Log.d(TAG, "initSignature: isCp=$isInit")

        //如果是chip应用
        if (isInit) {
            val sn: String? = ControlSyncInfo.seriesISBN
            if (!sn.isNullOrEmpty()) {
                val customISBN = ControlSyncInfo.customISBN
                ModelUtil.setCustomIsbn(customISBN)
                Log.d(TAG, "initSignature_cp: 尾标isbn=$customISBN,注册sn=$sn")
                initToken()
                initCustom()
            } else {
                showFinishDialog()
            }
        }
    }

    private fun initToken() {
        //优先判断是否使用chip
        if (ControlSyncInfo.isInit) {
            TokenStateManager.instance.mTokenState.observeInActivity(this) {
                if (it) {
                    Log.d(TAG, "initToken_cp: 401")
                    EnvironmentUtil.token = ControlSyncInfo.token
                }
            }
            EnvironmentUtil.token = ControlSyncInfo.token
        }else{
            TokenStateManager.instance.mTokenState.observeInActivity(this) {
                if (it) {
                    Log.d(TAG, "initToken_aidl: 401")
                }

            }


        }


    }

    /**
     * 初始化自定义仓库
     */
    private fun initCustom() {
        if (ModelUtil.isbnHht()) {

        } else if (ModelUtil.isbnHjx()) {

        }

    }

    private fun showFinishDialog() {
        PlatSignatureWrapper.showDialog(this, "提示", "系统未注册授权，请注册正版软件", "确定") {
            finish()
        }

    }

    /**
     * KtxAppLifeObserver.callback is one shared slot, so each call replaces whatever callback was
     * set before. This one only logs the foreground state.
     */
    private fun initAppLife() {
        //设置前后台状态监听
        KtxAppLifeObserver.callback = object : KtxAppLifeObserver.Callback {
            override fun setState(state: Boolean) {
                Log.d(TAG, "setState: state=$state")
            }
        }
    }

    /**
     * 布局
     * @param savedInstanceState
     */
    abstract override fun initView(savedInstanceState: Bundle?)

    /**
     * Empty default, so subclasses with nothing to observe need not override it.
     */
    override fun createObserver() {}

    private fun deleteCacheFile() {

    }

    companion object {
        private const val TAG = "BaseActivity"

        /**
         * 权限请求信息提示时间
         */
        private const val TIME_OFFSET = 80L
        /**
         * Millisecond threshold, compared in requestSDCardPermission against elapsedRealtime
         * differences.
         */
        private const val TIME_OFFSET_SD = 2000L
    }
}
