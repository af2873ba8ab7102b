/*
 * Tests the "downApk" handler. It answers code 1 at once and downloads the APK from StubServer
 * into filesDir/xwkt.apk. It reports the task through "taskCallBack" and, when done, asks for
 * install permission before starting the installer. The download library checks permissions and
 * free space, so each test grants permissions and registers StatFs values before launching the
 * activity. The download completes off the main thread, so awaitStart polls the looper for the
 * first started activity.
 */
package com.jaltalor.xuewangketang.ui.activity

import com.jaltalor.xuewangketang.ui.js
import com.jaltalor.xuewangketang.ui.launchMain
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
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

    private fun main() = launchMain()

    private fun MainActivity.js(name: String, data: String) = mDatabind.webView.js(name, data)

    /** Runs the main looper until an activity is started; that start. */
    private fun MainActivity.awaitStart(): Intent {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(this).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun downApkDownloadsWithAriaReportsTheTaskAndInstallsTheNewerApk() {
        val url = StubServer.start() + "api/apk/xwkt.apk"
        shadowOf(app).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE) // Aria checks them
        // Install permission is withheld, so the first thing started after the download is the
        // unknown-sources settings screen.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000) // free space, which Aria checks
        val main = main()
        // Registered before the download; the test later expects exactly one answer, carrying the
        // task's url.
        val task = main.js("taskCallBack", "")
        assertEquals(listOf("""{"code":1}"""), main.js("downApk", """{"url":"$url","versionCode":101}"""))

        // downloaded: the installer needs the user's leave first; back from its settings with the leave given,
        // the copy downloaded, newer than the app, is installed
        val settings = main.awaitStart()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // The file's length must match the server's bytes, which shows the download was complete.
        assertEquals(URL(url).readBytes().size.toLong(), File(main.filesDir, "xwkt.apk").length())
        assertEquals(url, JSONObject(task.single()).getString("url"))
        // A later call answers the task's current state, which is now 100 percent.
        assertEquals(100, JSONObject(main.js("taskCallBack", "").single()).getInt("percent"))

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The install follows even with RESULT_CANCELED, once the package manager allows install
        // requests.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is offered through the app's file provider under files/xwkt.apk, not as a file
        // path.
        assertEquals("content://com.jaltalor.xuewangketang.fileProvider/files/xwkt.apk", install.dataString)
    }

    @Test
    fun aPartApkLeftByAnEarlierDownloadIsDownloadedAgain() {
        val url = StubServer.start() + "api/apk/xwkt.apk"
        shadowOf(app).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000)
        val main = main()
        // A two-byte file already sits at the target path, and the download must replace it with
        // the full APK.
        File(main.filesDir, "xwkt.apk").writeText("PK")
        assertEquals(listOf("""{"code":1}"""), main.js("downApk", """{"url":"$url","versionCode":101}"""))
        main.awaitStart()
        assertEquals(URL(url).readBytes().size.toLong(), File(main.filesDir, "xwkt.apk").length())
    }
}
