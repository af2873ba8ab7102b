package com.jaltalor.xuewangketang.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.PermissionRequest
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.OnWebPageCallBack
import com.jaltalor.jetpackmvvm.base.BaseViewModel
import com.jaltalor.jetpackmvvm.util.EnvironmentUtil
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.base.BaseActivity
import com.jaltalor.xuewangketang.data.bean.AliReadInfo
import com.jaltalor.xuewangketang.data.bean.BurialBean
import com.jaltalor.xuewangketang.data.network.apiNewService
import com.jaltalor.xuewangketang.databinding.ActivityTvBinding
import com.jaltalor.xuewangketang.dialog.CodeDialog
import com.jaltalor.xuewangketang.util.ModelUtil
import com.jaltalor.xuewangketang.util.NetworkStatus
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.IBookController
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.ToolsCore
import com.jaltalor.xuewangketang.vm.TvVM
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * The web shell: loads the H5 app in the bridge web view and registers the native handlers that its
 * pages call. Without a network the no-network view covers the page; its buttons open the network
 * settings and reload.
 */
open class TvActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseActivity<VM, DB>(), OnWebPageCallBack {

    /** Answers the page's pay and sign-in calls (the Huawei variant's). */
    var payCallBack: CallBackFunction? = null

    /** Answers the page's audio permission call, also when the web view asks for the microphone itself. */
    private var onAudioPermissionCallBack: CallBackFunction? = null

    /** A page load failed or was missed while offline: reload when the network is back. */
    private var isReload = false

    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                checkConnection()
            }
        }
    }

    private val binding: ActivityTvBinding
        get() = mDatabind as ActivityTvBinding

    // ---- 阿里同步点读 (book code) and usage reports ----

    var aliReadInfo: AliReadInfo? = null

    var codeDialog: CodeDialog? = null

    val loginDialog by lazy(TvActivityLoginDialog)

    /**
     * The book an outside caller names in the intent's "data" (AliReadInfo JSON, as AliReadActivity
     * takes it): its code is fetched by checkAliCode() and shown by iv_icon. Also subscribes to the
     * AppLifeObserver's usage events.
     */
    private fun initAliRead() {
        EventBus.getDefault().register(this)
        val jsonData = intent.getStringExtra("data")
        if (jsonData.isNullOrEmpty()) return
        try {
            aliReadInfo = GsonUtils.fromJson(jsonData, AliReadInfo::class.java)
            EnvironmentUtil.setToken(aliReadInfo!!.token)
        } catch (e: Exception) {
            Log.w(TAG, "${e.message}")
        }
        if (aliReadInfo?.icon == true) binding.topview.visibility = View.VISIBLE
        binding.ivIcon.setOnClickListener { codeDialog?.show(supportFragmentManager, "codeDialog") }
        if (aliReadInfo?.bookIsbn == null) return
        lifecycleScope.launch {
            try {
                checkAliCode()
            } catch (e: Exception) {
                Log.w(TAG, "checkAliCode: ${e.message}")
            }
        }
    }

    /** 埋点: AppLifeObserver's foreground/background event, sent to the app API. */
    @Subscribe
    fun onBurialEvent(bean: BurialBean) {
        lifecycleScope.launch {
            try {
                val response = apiNewService.burialPoint(bean)
                Log.d(TAG, "burialPoint code = ${response.code}")
            } catch (e: Exception) {
                Log.w(TAG, "burialPoint: ${e.message}")
            }
        }
    }

    // ---- end 阿里同步点读 ----

    // ---- device id (OAID) and its certificate ----

    /** Asks the app API for the OAID certificate's URL (Koin). */
    val tvVm: TvVM by lazy(LazyThreadSafetyMode.NONE) { TvViewModelProvider(this, null, null, null).invoke() }

    /** The parts of the AppGallery install track id that the OAID answer carries. */
    var hwCallBack: String? = null
    var hwChannelId: String? = null
    var hwTaskId: String? = null
    var hwSubTaskId: String? = null
    var hwRtaId: String? = null

    /**
     * Reads the install referrer that AppGallery keeps for [packageName] (its track id, a JSON object) into
     * the hw* fields; they stay empty when the app was not installed from there.
     */
    fun getTrackId(packageName: String) {
        try {
            contentResolver.query(
                Uri.parse("content://com.huawei.appmarket.commondata/item/5"), null, null, arrayOf(packageName), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val trackId = JSONObject(cursor.getString(0))
                    hwCallBack = trackId.optString("callback", null)
                    hwChannelId = trackId.optString("channelId", null)
                    hwTaskId = trackId.optString("taskId", null)
                    hwSubTaskId = trackId.optString("subTaskId", null)
                    hwRtaId = trackId.optString("rtaId", null)
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "getTrackId: $e")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerReceiver(netReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        binding.webView.setWebCallBack(this)
        binding.webView.setOnWebPageCallBack(this)
        initAliRead()

        binding.webView.registerHandler("permissionAudio") { data, function ->
            Log.d(TAG, "permissionAudio")
            onAudioPermissionCallBack = function
            requestAudioPermission(null, function)
        }
        binding.webView.registerHandler("permissionSDCard") { data, function ->
            Log.d(TAG, "permissionSDCard")
            requestSDCardPermission(function)
        }

        // 点读书本: {bookId, pageNo, pageId, userId} 打开书本 (userId: 登录用户的 id, 未登录时没有), 失败时回调 {"error":…}
        regPdpSDK()
        binding.webView.registerHandler("openRjBook") { data, function ->
            Log.d(TAG, "openRjBook $data")
            rjddCallBack = function
            val json = try {
                JSONObject(data)
            } catch (e: Exception) {
                JSONObject()
            }
            val bookId = json.optString("bookId")
            val pageNo = json.optInt("pageNo")
            val userId = json.optString("userId")
            PdpSDKManager.config._userId = userId.ifEmpty { null }
            ToolsCore.updateLoginInfo(userId, userId.isNotEmpty())
            PdpSDKManager.openBook(
                this,
                OpenBookParam(bookId, pageId = json.optString("pageId"), pageNo = pageNo.toString()),
                OpenRjBookCallback(bookId, pageNo, this)
            )
        }
        // device id (OAID) and its certificate
        binding.webView.registerHandler("getOaid") { data, function ->
            lifecycleScope.launch(Dispatchers.IO) { GetOaidBlock(this@TvActivity, function)(this) }
        }
        binding.webView.registerHandler("getOaidCert") { data, function ->
            runOnUiThread(GetOaidCertBlock(this, function))
        }

        checkConnection()
        binding.webView.loadUrl(ModelUtil.getUrl())
    }

    /** Answers the page's open-book call when opening fails. */
    var rjddCallBack: CallBackFunction? = null

    /** The reader's events; only logged here. */
    private val pdpSDKCallback = object : PdpSDKCallback {
        override fun bookClosed(data: PdpSDKBookInfo) {
            Log.d(TAG, "bookClosed ${data.bookId}")
        }
        override fun bookOpened(data: PdpSDKBookInfo) {
            Log.d(TAG, "bookOpened ${data.bookId}")
        }
        override fun onBookPageChanged(data: PdpSDKBookInfo) {
            Log.d(TAG, "onBookPageChanged ${data.bookId}")
        }
        override fun onReaderLoadFail(throwable: Throwable) {
            Log.e(TAG, "onReaderLoadFail", throwable)
        }
        override fun onReaderLoadSuccess(data: PdpSDKBookInfo) {
            Log.d(TAG, "onReaderLoadSuccess ${data.bookId}")
        }
        override fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo) {
            Log.d(TAG, "onButtonPress $button")
        }
        override fun bookControllerCallback(data: PdpSDKBookInfo, controller: IBookController) {}
    }

    /** Sets up the reader SDK with the app's context, its key at the book service (the package name) and the event callback. */
    fun regPdpSDK() {
        PdpSDKManager.init(application, PdpSDKConfig(appKey = packageName), pdpSDKCallback)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request != null && request.resources.any { it.contains("AUDIO") }) {
            requestAudioPermission(request, onAudioPermissionCallBack)
        } else {
            request?.deny()
        }
    }

    override fun onProgressChanged(progress: Int) {
        if (progress >= 100) {
            binding.webBackground.visibility = View.GONE
        }
    }

    override fun onPageChange(url: String?) {
    }

    override fun onPageError() {
        isReload = true
        binding.noNetView.visibility = View.VISIBLE
        binding.tvNoNet.text = getString(R.string.no_net)
    }

    /** Shows or hides the no-network view; a pending reload runs once the network is back. */
    fun checkConnection(): Boolean {
        val connected = NetworkStatus.isConnected(this)
        if (connected) {
            binding.noNetView.visibility = View.GONE
            if (isReload || binding.webView.isPageError) {
                isReload = false
                binding.webView.reload()
            }
        } else {
            isReload = true
            binding.noNetView.visibility = View.VISIBLE
            binding.tvNoNet.text = getString(R.string.no_net)
        }
        return connected
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
            R.id.bt_check -> try {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            } catch (ex: Exception) {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
            R.id.bt_reload -> checkConnection()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks the web history before leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(netReceiver)
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val TAG = "TvActivity"
    }
}
