/*
 * Connects the WebView's JS bridge to native work: downloading and installing an APK with Aria,
 * and on printer models, opening other screens and reporting a saved Bluetooth name. A "downApk"
 * call is answered at once, then downloadApk either installs a matching cached file or queues an
 * Aria download. Aria's listener events, which this activity receives between register in
 * initDownload and unRegister in onDestroy, all pass through downloadCallBack. downloadCallBack
 * records the latest entity in mTask and answers at most one pending "taskCallBack" request.
 * onActivityResult reruns the last download request after the install-permission screen returns.
 */
package com.jaltalor.xuewangketang.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.jaltalor.xuewangketang.App
import com.jaltalor.xuewangketang.ui.TvActivity
import com.jaltalor.xuewangketang.util.AppUtil
import com.jaltalor.xuewangketang.util.ModelUtil
import com.jaltalor.xuewangketang.util.SpUtils
import com.jaltalor.xuewangketang.viewmodel.TvViewModel
import com.jaltalor.xuewangketang.databinding.ActivityTvBinding
import java.io.File
import org.json.JSONObject

/**
 * Serves as its own Aria DownloadTaskListener, and every listener method forwards its task to
 * downloadCallBack.
 */
class MainActivity : TvActivity<TvViewModel, ActivityTvBinding>(), DownloadTaskListener {

    /**
     * This is the reply function of the last downApk call, kept so that onActivityResult can
     * answer the page again.
     */
    private var downloadApkCallBack: CallBackFunction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDownload()
    }

    private fun initDownload() {
        // Registering here is what lets Aria deliver the listener callbacks below to this
        // activity.
        Aria.download(this).register()

        // The data is JSON read by downloadApk for "url" and "versionCode". The page gets code 1
        // before anything is checked, and malformed JSON throws from JSONObject(data) after that
        // reply.
        mDatabind.webView.registerHandler("downApk") { data, function ->
            Log.d("TvActivity", "downloadapk $data")
            val result = JSONObject()
            result.put("code", 1)
            function.onCallBack(result.toString())
            downloadApk(JSONObject(data))
            // Both values are stored only after downloadApk runs, so onActivityResult can repeat
            // the call with the same JSON.
            downloadApkCallBack = function
            downloadApk = data
        }

        //注册JS到Native回调方法-下载监听
        mDatabind.webView.registerHandler("taskCallBack") { data, function ->
            Log.d("TvActivity", "downloadcallback ${Gson().toJson(mTask)}")
            // If any state is known, the latest entity is returned as JSON at once. Only one
            // pending reply is held, so a second request before the first state replaces the first
            // one.
            if (mTask != null) {
                function.onCallBack(Gson().toJson(mTask))
            } else {
                // no task yet: answered with the download's first state
                downloadCallBack = function
            }
        }

        // The handlers below are registered only on printer models.
        if (ModelUtil.isPrinter()) {
            // 跳转 拍拍搜题页面
            mDatabind.webView.registerHandler("jumpSearchQuestion") { data, function ->
                Log.d("Printer", "跳转 拍拍搜题页面 ")
                val result = JSONObject()
                result.put("code", 1)
                function.onCallBack(result.toString())

                // Each jump handler reports code 1 before starting its target by explicit
                // component name, so the page sees success even if the start fails.
                val intent = Intent().apply {
                    component = ComponentName(
                        "com.jaltalor.xuewangketang",
                        "com.jaltalor.xuewangketang.zndy.ui.MainActivity"
                    )
                    context.startActivity(this)
                }
            }

            // 跳转 拍照翻译页面
            mDatabind.webView.registerHandler("jumpPhotoTranslate") { data, function ->
                Log.d("Printer", "跳转 拍照翻译页面 ")
                val result = JSONObject()
                result.put("code", 1)
                function.onCallBack(result.toString())

                val intent = Intent().apply {
                    component = ComponentName(
                        "com.jaltalor.xuewangketang",
                        "com.jaltalor.xuewangketang.pzfy.VoiceTranslateActivity"
                    )
                    putExtra("tag", 1)
                    context.startActivity(this)
                }
            }

            // 跳转 蓝牙搜索页面
            mDatabind.webView.registerHandler("jumpSearchBle") { data, function ->
                log("跳转 蓝牙搜索页面 ")
                val result = JSONObject()
                result.put("code", 1)
                function.onCallBack(result.toString())

                val intent = Intent().apply {
                    component = ComponentName(
                        "com.jaltalor.xuewangketang",
                        "com.jaltalor.xuewangketang.ui.activity.BleActivity"
                    )
                    context.startActivity(this)
                }
            }

            // 跳转 打印详情页面
            mDatabind.webView.registerHandler(
                "jumpPrintDetail"
            ) { data, function ->
                val json = JSONObject(data)
                // optInt returns 0 and optString returns "" for missing keys. For example,
                // {"type":2} gives code -1 and starts nothing.
                val type = json.optInt("type")
                val content = json.optString("content")
                val result = JSONObject()
                if (TextUtils.isEmpty(content)) {
                    result.put("code", -1)
                } else {
                    result.put("code", 1)
                    val intent = Intent().apply {
                        component = ComponentName(
                            "com.jaltalor.xuewangketang",
                            "com.jaltalor.xuewangketang.ui.activity.PrintDetailActivity"
                        )

                        putExtra("extra_type", type)
                        putExtra("extra_content", content)
                        context.startActivity(this)
                    }
                }
                function.onCallBack(result.toString())
            }

            // 获取蓝牙状态
            mDatabind.webView.registerHandler(
                "getBleState"
            ) { data, function ->
                val result = JSONObject()
                // An empty saved name gives {"code":0}, while a saved "X1" gives
                // {"code":1,"name":"X1"}. The cast throws if the stored value is not a String.
                val str = SpUtils.getParam(App.instance, "ble_name", "") as String
                if (str.isEmpty()) {
                    result.put("code", 0)
                } else {
                    result.put("code", 1)
                    result.put("name", str)
                }
                log("获取蓝牙状态 返回参数：$result")
                function.onCallBack(result.toString())
            }
        }


    }

    private fun log(msg: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the install settings (asked from Android 8) seldom answer RESULT_OK: the leave given there counts as well
        if (resultCode == Activity.RESULT_OK || requestCode == 0x00010001 && packageManager.canRequestPackageInstalls()) {
            // The retry needs both a saved reply function and a saved request, so returning here
            // before any downApk call does nothing.
            if (requestCode == 0x00010001) {
                if (downloadApkCallBack != null && downloadApk != null) {
                    val result = JSONObject()
                    result.put("code", 1)
                    downloadApkCallBack!!.onCallBack(result.toString())
                    downloadApk(JSONObject(downloadApk))
                }
            }
        }
    }

    /**
     * Holds the raw JSON string of the last downApk request.
     */
    private var downloadApk: String? = null
    /**
     * Downloads to filesDir/xwkt.apk. For example, with a requested versionCode of 120, a cached
     * file of 120 and an installed app of 118, the file is installed directly. If the cached file
     * is 119, or the installed app is 120, control falls through and the download starts again.
     */
    private fun downloadApk(json: JSONObject) {
        val storePath = this.filesDir.absolutePath
        Log.d("TvActivity", "storePath $storePath")
        val f = File(storePath)
        if (!f.exists()) f.mkdir()
        val file = File(f, "xwkt.apk")
        if (file.exists()) {
            val versionCode = json.getLong("versionCode")
            // An unreadable or partial file yields null and counts as a mismatch.
            val apkVersionCode = runCatching { AppUtil.getVersionCodeFromApk(this, file.absolutePath) }.getOrNull()
            if (apkVersionCode != null && apkVersionCode == versionCode) {
                val currVersionCode = AppUtil.getAppVersionCode(this)
                if (currVersionCode < versionCode) {
                    AppUtil.installApk(this, file.absolutePath)
                    // This builds a finished entity with percent 100, so the next taskCallBack
                    // request sees completion without Aria.
                    mTask = DownloadEntity().apply {
                        this.isComplete = true
                        this.state = DownloadEntity.STATE_COMPLETE
                        this.percent=100
                    }
                    return
                }
            }
        }

        // The download writes to the same path that the cache check reads next time.
        Aria.download(this)
            .load(json.getString("url"))
            .setFilePath(file.absolutePath, true)
            .create()
    }


    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }

    /**
     * Each listener below unwraps with !!, so a null task from Aria throws NullPointerException.
     */
    override fun onWait(task: DownloadTask?) {
        downloadCallBack(task!!)
    }

    override fun onPre(task: DownloadTask) {
        Log.d("TvActivity", "  onPre $task")
        downloadCallBack(task)
    }

    override fun onTaskPre(task: DownloadTask?) {
        Log.d("TvActivity", "  onTaskPre")
        downloadCallBack(task!!)
    }

    override fun onTaskResume(task: DownloadTask?) {
        Log.d("TvActivity", "  onTaskResume")
        downloadCallBack(task!!)
    }

    override fun onTaskStart(task: DownloadTask?) {
        Log.d("TvActivity", "  onTaskStart")
        downloadCallBack(task!!)
    }

    override fun onTaskStop(task: DownloadTask?) {
        Log.d("TvActivity", "  onTaskStop")
        downloadCallBack(task!!)
    }

    override fun onTaskCancel(task: DownloadTask?) {
        Log.d("TvActivity", "  onTaskCancel")
        downloadCallBack(task!!)
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        Log.d("TvActivity", "  onTaskFail")
        downloadCallBack(task!!)
    }

    override fun onTaskComplete(task: DownloadTask) {
        Log.d("TvActivity", "  onTaskComplete")
        downloadCallBack(task)
        // The page is told of completion first, and only then does installation start from the
        // task's own file path.
        AppUtil.installApk(this, task.filePath)
    }

    override fun onTaskRunning(task: DownloadTask?) {
        downloadCallBack(task!!)
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
        Log.d("TvActivity", "  onNoSupportBreakPoint")
        downloadCallBack(task!!)
    }

    private var mTask: DownloadEntity? = null
    /**
     * Every event updates mTask, but a pending reply is answered once and then cleared. Later
     * progress therefore reaches the page only when it asks again through taskCallBack.
     */
    private fun downloadCallBack(task: DownloadTask) {
        mTask = task.entity
        downloadCallBack?.onCallBack(Gson().toJson(mTask))
        downloadCallBack = null
    }

    /**
     * This holds a pending taskCallBack reply, which is set only while no download state exists
     * yet.
     */
    private var downloadCallBack: CallBackFunction? = null
}
