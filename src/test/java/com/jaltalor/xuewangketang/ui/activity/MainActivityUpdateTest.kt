package com.jaltalor.xuewangketang.ui.activity

import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityUpdateTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun main(): MainActivity {
        Utils.init(app) // as utilcodex's provider does when the process starts
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.js(name: String, data: String): MutableList<String> {
        val answers = mutableListOf<String>()
        mDatabind.webView.callHandlerFromPage(name, data) { answers += it }
        shadowOf(Looper.getMainLooper()).idle()
        return answers
    }

    /**
     * Runs the main looper until an activity is started; that start. A download that Aria reports failed is
     * asked for again, as the page does on the failed state (Aria now and then fails a tiny file it can't
     * learn the length of: the stand-in server writes "Content-length", Aria looks up "Content-Length").
     */
    private fun MainActivity.awaitStart(downApk: String): Intent {
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(this).nextStartedActivity?.let { return it }
            if (i % 100 == 99 && js("taskCallBack", "").firstOrNull()?.let { JSONObject(it).getInt("state") } == 0) {
                js("downApk", downApk)
            }
            Thread.sleep(10)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun downApkDownloadsWithAriaReportsTheTaskAndInstallsTheNewerApk() {
        val url = StubServer.start() + "api/apk/xwkt.apk"
        shadowOf(app).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE) // Aria checks them
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val main = main()
        val task = main.js("taskCallBack", "")
        val downApk = """{"url":"$url","versionCode":101}"""
        assertEquals(listOf("""{"code":1}"""), main.js("downApk", downApk))

        // downloaded: the installer needs the user's leave first
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, main.awaitStart(downApk).action)
        assertEquals(URL(url).readBytes().size.toLong(), File(main.filesDir, "xwkt.apk").length())
        assertEquals(url, JSONObject(task.single()).getString("url"))
        assertTrue(JSONObject(main.js("taskCallBack", "").single()).getBoolean("isComplete"))

        // asked again with leave: the copy already downloaded is newer than the app and is installed
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        main.js("downApk", downApk)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.jaltalor.xuewangketang.fileProvider/files/xwkt.apk", install.dataString)
    }
}
