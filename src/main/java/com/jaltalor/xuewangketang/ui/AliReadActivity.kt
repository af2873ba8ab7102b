/*
 * Shows web reading content described by a JSON "data" intent extra in a JS-bridge web view,
 * records time on screen, uploads a learning record when a page with the matching ordinal loads,
 * and reacts to network loss. initView parses the extra into aliReadInfo, sets the token, wires
 * the bridge callbacks and fetches the string for the code dialog; onResume then loads the url.
 * Connectivity broadcasts and the reload button both go through checkConnection, which toggles the
 * no-network overlay and, for network type 1, starts a timer that polls Wi-Fi RSSI every 5
 * seconds. isReload is shared by the main thread, the timer thread and coroutines: true means a
 * reload is pending, and a later good reading or connection check performs it on the main handler.
 * The timer is cancelled on disconnect, on other network types and in onDestroy.
 */
package com.jaltalor.xuewangketang.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.PermissionRequest
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.OnWebPageCallBack
import com.jaltalor.jetpackmvvm.util.EnvironmentUtil
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.base.BaseActivity
import com.jaltalor.xuewangketang.data.bean.AliReadInfo
import com.jaltalor.xuewangketang.data.bean.SaveHistoryBean
import com.jaltalor.xuewangketang.data.network.aliCodeService
import com.jaltalor.xuewangketang.data.network.apiNewService
import com.jaltalor.xuewangketang.databinding.ActivityAliReadBinding
import com.jaltalor.xuewangketang.dialog.CodeDialog
import com.jaltalor.xuewangketang.util.ModelUtil
import com.jaltalor.xuewangketang.util.NetworkUtils
import com.jaltalor.xuewangketang.util.SpUtils
import com.jaltalor.xuewangketang.util.UrlUtils
import com.jaltalor.xuewangketang.viewmodel.TvViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AliReadActivity: BaseActivity<TvViewModel, ActivityAliReadBinding>(), OnWebPageCallBack {
    /**
     * Stays null when the extra is missing, empty or fails to parse; then the code request, page
     * loading in onResume and history upload are all skipped.
     */
    private var aliReadInfo: AliReadInfo? = null
    /**
     * Built only when getAliCode returns code 0, so until then tapping the icon does nothing.
     */
    private var codeDialog: CodeDialog? = null
    /**
     * Stored by the page's "permissionAudio" bridge call and passed on when the web view later
     * asks for an audio resource; stays null if the page never made that call first.
     */
    private var onAudioPermissionCallBack: CallBackFunction? = null
    private var timer: Timer? = null
    /**
     * Reset on every resume; onPause turns the elapsed time into whole seconds.
     */
    var startTime = 0L
    var mainHandler = Handler(Looper.getMainLooper()) //主线程handler
    /**
     * Written from the timer thread, from coroutines and from the main thread; while true it also
     * keeps the reload button from running checkConnection.
     */
    @Volatile
    var isReload = false
    /**
     * Latest RSSI reading from the polling task, in dBm.
     */
    var level = 0
    private var wifiInfo: WifiInfo? = null
    private var wifiManager: WifiManager? = null
    /**
     * Registered in initView and unregistered in onDestroy; each connectivity broadcast is handed
     * to checkConnection.
     */
    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                checkConnection(context)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val jsonData = intent.getStringExtra("data")
        Log.d("TvActivity","stringExtra=${jsonData}")
        //初始化监听网络广播
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(netReceiver, filter)
        if (jsonData != null && jsonData.isNotEmpty()) {
            try {
                // An exception here or in the lines below is only logged; aliReadInfo keeps
                // whatever was assigned before the failure.
                aliReadInfo = GsonUtils.fromJson(jsonData, AliReadInfo::class.java)
                EnvironmentUtil.setToken(aliReadInfo!!.token)
                if (aliReadInfo!!.icon) {
                    mDatabind.ivIcon.visibility = View.VISIBLE
                } else {
                    mDatabind.ivIcon.visibility = View.GONE
                }
            } catch (e: Exception) {
                Log.w("TvActivity", "${e.message}")
            }
        }

        // The handler only keeps the callback; the answer is sent from onPermissionRequest.
        mDatabind.webView.registerHandler("permissionAudio") { data, function ->
            Log.d("TvActivity","permissionAudio")
            onAudioPermissionCallBack = function
        }
        mDatabind.webView.setWebCallBack(this)
        mDatabind.webView.setOnWebPageCallBack(this)
        mDatabind.webView.MyWebChromeClient()
        // Without a bookIsbn there is no code to ask for; a failed request is only logged.
        val bookIsbn = aliReadInfo?.bookIsbn ?: return
        lifecycleScope.launch {
            try {
                // The response data is cast to String below, so data of any other type throws and
                // lands in the catch.
                val response = aliCodeService.getAliCode("xwktappv2","7",bookIsbn)
                Log.d("TvActivity","code = ${response.code}")
                // 401 closes the screen; any code other than 401 or 0 leaves codeDialog null.
                if (response.code == 401) {
                    //登录过期
                    finish()
                } else if (response.code == 0) {
                    codeDialog = CodeDialog.getInstance(response.data as String,object :CodeDialog.CallBack{
                        override fun onLoadUrl() {
                            mDatabind.webView.loadUrl(ModelUtil.getUrl() + "/verification")
                        }
                    })
                }
            } catch (e: Exception) {
                Log.w("TvActivity", "getAliCode: ${e.message}")
            }
        }
    }

    override fun onPermissionRequest(message: PermissionRequest?) {
        // Only the first requested resource is checked; if its name lacks "AUDIO", this method
        // sends no response.
        val resource = message!!.resources[0];
        if (resource.contains("AUDIO")) {
            requestAudioPermission(message,onAudioPermissionCallBack)
        }
    }

    override fun regOtherSDK() {

    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        // Every resume loads the url again, so coming back to the screen opens the starting page,
        // not the last page viewed.
        aliReadInfo?.url?.let { mDatabind.webView.loadUrl(it) }
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 10000 ms and paused at 75500 ms stores "65"; each pause overwrites
        // the stored value rather than adding to it.
        val currentTime = (System.currentTimeMillis() - startTime) / 1000
        SpUtils.setParam(this,"aliTime",currentTime.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(netReceiver)
        onDestoryTimer()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes back through the web history first and leaves the screen only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDatabind.webView.canGoBack()) {
            mDatabind.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onProgressChanged(progress: Int) {

    }

    override fun onPageChange(url: String?) {
        if (aliReadInfo == null || url == null) {
            return
        }
        // Only urls that contain the domain of the configured url are checked for an ordinal.
        if (aliReadInfo!!.url != null) {
            val domainName = UrlUtils.getDomainName(aliReadInfo!!.url!!)
            Log.d("TvActivity","domain = $domainName")
            //比较url地址是否相同，如果相同说明进入阿里播放页面
            if (url.contains(domainName)) {
                // Example: "…&ordinal=12&x=1" split on "&" yields "ordinal=12", which gives page
                // "12"; if aliReadInfo.page is 12, the history is uploaded.
                val split = url.split("&")
                for (s in split) {
                    Log.d("TvActivity",s.toString())
                    if (s.contains("ordinal=")) {
                        val page =  s.replace("ordinal=","")
                        // Compares as text, so "012" does not match page 12.
                        if (page == aliReadInfo!!.page.toString()) {
                            //判断阿里地址的page是否相同，相同后上传历史
                            EnvironmentUtil.setToken(aliReadInfo!!.token)
                            // Fixed values 3, "xuewangketang-app" and "1" are sent, bizType fills
                            // two fields, and the last field is JSON marking the item learned;
                            // every matching page change uploads again.
                            val saveHistoryBean = SaveHistoryBean(
                                3, "xuewangketang-app",
                                aliReadInfo!!.gradeName,
                                aliReadInfo!!.subjectName,
                                aliReadInfo!!.bookIsbn,
                                aliReadInfo!!.mid,
                                aliReadInfo!!.bizType,
                                aliReadInfo!!.bizType,
                                "1",
                                "{\"learned\": true}"
                            )
                            lifecycleScope.launch {
                                try {
                                    val response = apiNewService.saveHistory(saveHistoryBean)
                                    Log.d("TvActivity","code = ${response.code}")
                                    // Like the code request, a 401 closes the screen.
                                    if (response.code == 401) {
                                        //登录过期
                                        finish()
                                    }
                                } catch (e: Exception) {
                                    Log.w("TvActivity", "saveHistory: ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPageError() {
        // checkConnection hides this overlay again only when the web view no longer reports a page
        // error.
        mDatabind.noNetView.setVisibility(View.VISIBLE)
        mDatabind.tvNoNet.text = "网络异常，请检查网络"
    }

    fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            if (mDatabind.webView.canGoBack()) {
                mDatabind.webView.goBack()
            } else {
                finish()
            }
        } else if (v.id == R.id.iv_icon) {
            showCodeDialog()
        } else if (v.id == R.id.bt_check) {
            try {
                // Falls back to the general settings screen if the Wi-Fi settings screen cannot be
                // started.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            } catch (ex: Exception) {
                val goBack = Intent(Settings.ACTION_SETTINGS);
                startActivity(goBack);
            }
        } else if (v.id == R.id.bt_reload) {
            // While a reload is pending, the button does nothing; the timer or the next broadcast
            // performs the reload.
            if (!isReload) {
                checkConnection(this)
            }
        }
    }

    fun checkConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var availableNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // The network counts as up only if there is an active network that is both available and
        // connected.
        var networkAvailable = (availableNetwork != null && availableNetwork.isAvailable && availableNetwork.isConnected)
        if (networkAvailable) {
            // With no page error the overlay is hidden; otherwise the page is reloaded and the
            // overlay stays until a later check.
            if (!mDatabind.webView.isPageError) {
                mDatabind.noNetView.visibility = View.GONE
            } else {
                mDatabind.webView.reload()
            }
            // Type 2 shows the overlay, marks a reload as pending and stops polling; type 1 starts
            // Wi-Fi polling; any other type stops polling and performs a pending reload.
            if (NetworkUtils.getNetWorkType(this) == 2) {
                mDatabind.noNetView.visibility = View.VISIBLE
                mDatabind.tvNoNet.text = "网络异常，请检查网络"
                isReload = true
                onDestoryTimer()
            } else if (NetworkUtils.getNetWorkType(this) == 1) {
                initNetStatus()
            } else {
                onDestoryTimer()
                if (isReload) {
                    mainHandler.post {
                        mDatabind.webView.reload()
                        isReload = false
                    }
                }
            }
        } else {
            // With no usable network, polling stops and the overlay is shown.
            onDestoryTimer()
            mDatabind.noNetView.visibility = View.VISIBLE
            mDatabind.tvNoNet.text = "网络异常，请检查网络"
        }
        return networkAvailable
    }

    private fun showCodeDialog() {
        // Does nothing until codeDialog has been built.
        codeDialog?.show(supportFragmentManager,"codeDialog")
    }

    fun initNetStatus() {
        //初始化5秒循环扫描网络信号
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        timer = Timer()
        // The first run comes after 1 s, then one every 5 s, on the Timer's own background thread.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                //每隔5秒调用一次该方法，看信号强度是否异常。
                wifiInfo = wifiManager!!.connectionInfo
                level = wifiInfo!!.rssi
                // All four bands from 0 down to -100 do the same thing: perform a pending reload
                // and clear the flag. Example: RSSI -60 falls in the second band and reloads if
                // isReload is true.
                if (level <= 0 && level >= -50) { //优
                    // The coroutine only reads the flag; the web view is touched inside
                    // mainHandler.post, because this code runs off the main thread.
                    GlobalScope.launch {
                        if (isReload) {
                            mainHandler.post {
                                mDatabind.webView.reload()
                                isReload = false
                            }
                        }
                    }
                } else if (level < -50 && level >= -70) { //良
                    GlobalScope.launch {
                        if (isReload) {
                            mainHandler.post {
                                mDatabind.webView.reload()
                                isReload = false
                            }
                        }
                    }
                } else if (level < -70 && level >= -85) { //中
                    GlobalScope.launch {
                        if (isReload) {
                            mainHandler.post {
                                mDatabind.webView.reload()
                                isReload = false
                            }
                        }
                    }
                } else if (level < -85 && level >= -100) { //差
                    GlobalScope.launch {
                        if (isReload) {
                            mainHandler.post {
                                mDatabind.webView.reload()
                                isReload = false
                            }
                        }
                    }
                } else {
                    // Readings above 0 or below -100, such as -127, mark a reload as pending and
                    // show the overlay.
                    GlobalScope.launch {
                        mainHandler.post {
                            // The flag becomes true only when the main thread runs this posted
                            // block, not at the moment of the reading.
                            isReload = true
                            Log.d("TvActivity", "信号强度：$level 无信号")
                            mDatabind.noNetView.visibility = View.VISIBLE
                            mDatabind.tvNoNet.text = "网络异常，请检查网络"
                        }
                    }
                }
            }
        }, 1000, 5000)
    }


    /**
     * Does nothing if there is no timer; clearing the field lets initNetStatus make a new Timer,
     * because a cancelled java.util.Timer cannot schedule tasks again.
     */
    private fun onDestoryTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }
}
