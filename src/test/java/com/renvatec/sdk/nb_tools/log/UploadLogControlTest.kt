package com.renvatec.sdk.nb_tools.log

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.jaltalor.xuewangketang.App
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import com.jaltalor.xuewangketang.ui.js
import com.jaltalor.xuewangketang.ui.launchMain
import com.orhanobut.logger.DiskLogStrategy
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.oss.OssPreferences
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.NbToken
import stubserver.Oss
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadLogControlTest {
    private val app = RuntimeEnvironment.getApplication()
    private val userId = "u" + System.nanoTime()
    private val today = DateUtil.getCurDate()
    private val logs get() = NBFile.getSDKLogFile(app)
    private val userObjects get() = File(Oss.dir(), "diandu-log-upload/pdplogs/${app.packageName}/$userId")
    private val ossObject get() = File(userObjects, "android_log_${today}_${LogPreference.getRandomCodeKey()}.txt")

    @Before
    fun setUp() {
        StubServer.start()
        // the SDK set up as a host does: it adds its log writers once a process
        PdpSDKManager.init(app, PdpSDKConfig(appKey = app.packageName), null)
        login(true)
        // The log writer and the upload control live as long as the process; each test has its own files folder.
        val handler = DiskLogStrategy::class.java.getDeclaredField("handler").apply { isAccessible = true }
            .get(MultiPartStrategy.newInstance())
        handler.javaClass.getDeclaredField("logFolder").apply { isAccessible = true }.set(handler, logs)
        UploadLogControl.instance.setTarget(null, false)
        aMinuteLater()
    }

    @After
    fun tearDown() {
        stopKoin()
        // the reader keeps the book it opened in the process's database
        runBlocking { NBMagicBookDB.getBookInfoDao(app).deleteAllBooks() }
    }

    /** Uploads are at least a minute apart: the last one began long ago. */
    private fun aMinuteLater() =
        (UploadLogControl::class.java.getDeclaredField("lastUploadTimestamp").apply { isAccessible = true }
            .get(UploadLogControl.instance) as AtomicLong?)?.set(0)

    /** As PdpSDKManager's init hands on the host's login: a user id when logged in. */
    private fun login(isLogin: Boolean) =
        ToolsCore.initTools(app, false, isLogin, if (isLogin) userId else null, "ua", "1.0.0")

    private fun logText() = logs.listFiles().orEmpty().sorted().joinToString("") { it.readText() }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out; logs:\n" + logText() }
            Thread.sleep(20)
        }
    }

    /** Logs a line as the reader does and closes the reader: its onDestroy calls upload(isRj). */
    private fun logAndClose(line: String) {
        NBLog.d("BookReader", line)
        waitFor { logText().contains(line) }
        UploadLogControl.getInstance().upload(true)
    }

    @Test
    fun closingTheReaderUploadsTheDaysLogAndTheNextCloseAppends() {
        logAndClose("page 3 opened")
        waitFor { LogHelper.getUploadedFileName() == "${today}_0" }
        val first = File(logs, "${today}_0.txt").readBytes()
        // the part before the close is sent whole, behind a device-info header
        assertTrue(String(first).startsWith("设备品牌"))
        assertArrayEquals(first, ossObject.readBytes())
        assertEquals(ossObject.length(), LogHelper.getAppendPos())
        val token = OssPreferences.getOssToken("key_PepOssToken")

        aMinuteLater()
        logAndClose("page 4 opened")
        waitFor { LogHelper.getUploadedFileName() == "${today}_1" }
        val second = File(logs, "${today}_1.txt")
        assertTrue(second.readText().contains("page 4 opened"))
        assertArrayEquals(first + second.readBytes(), ossObject.readBytes())
        // the token fetched for the first upload is kept for three minutes
        assertEquals(token, OssPreferences.getOssToken("key_PepOssToken"))
        assertEquals(ossObject.length(), LogHelper.getAppendPos())
        // the part sent before is removed before the next upload
        assertFalse(File(logs, "${today}_0.txt").exists())
        assertTrue(second.exists())
    }

    @Test
    fun evaluationErrorLogIsPutWithTheUsersToken() {
        val crash = File(NBFile.obtainExternalFilesDir(app, null), "crash.txt").apply { writeText("engine error 70001") }
        runBlocking { UploadLogControl.getInstance().uploadSpeechEvaluationLog() }
        val put = File(Oss.dir(), "vschool-applog/vschool/applog/$userId").listFiles()!!.single()
        assertTrue(put.name.startsWith("NBSDK_EvaluationError_"))
        assertArrayEquals(crash.readBytes(), put.readBytes())
    }

    @Test
    fun withoutLoginNothingIsSplitOrSent() {
        login(false)
        logAndClose("page 5 opened")
        waitFor { logText().contains("无法上传日志") }
        assertEquals(listOf("${today}_0.txt"), logs.list()!!.toList())
        assertFalse(File(Oss.dir(), "diandu-log-upload/pdplogs/${app.packageName}/null").exists())
    }

    @Test
    fun refusedTokensLeaveTheLogsInPlace() {
        NbToken.refuse = true
        try {
            logAndClose("page 6 opened")
            waitFor { logText().contains("ossToken == null") }
            File(NBFile.obtainExternalFilesDir(app, null), "crash.txt").writeText("engine error")
            runBlocking { UploadLogControl.getInstance().uploadSpeechEvaluationLog() }
        } finally {
            NbToken.refuse = false
        }
        assertFalse(userObjects.exists())
        assertFalse(File(Oss.dir(), "vschool-applog/vschool/applog/$userId").exists())
        assertTrue(File(logs, "${today}_0.txt").readText().contains("page 6 opened"))
        assertEquals("", LogHelper.getUploadedFileName())
    }

    @Test
    fun anObjectLongerThanTheSavedPositionRefusesTheAppend() {
        // this install's object for the day already holds more than the position it kept: the append at 0 is refused
        LogHelper.saveRandomCode("123456")
        ossObject.parentFile!!.mkdirs()
        ossObject.writeText("earlier\n")
        logAndClose("page 7 opened")
        // the refusal is logged before the position the progress saved is reset
        waitFor { logText().contains("statusCode = 409") && LogHelper.getAppendPos() == 0L }
        assertEquals("earlier\n", ossObject.readText())
        assertEquals("", LogHelper.getUploadedFileName())
        assertTrue(File(logs, "${today}_0.txt").readText().contains("page 7 opened"))
    }

    /** The page opens the sample book with [data]; the reader it starts is closed again. */
    private fun openAndClose(main: MainActivity, data: String) {
        main.mDatabind.webView.js("openRjBook", data)
        var reader: Intent? = null
        waitFor { shadowOf(Looper.getMainLooper()).idle(); reader = shadowOf(main).nextStartedActivity; reader != null }
        Robolectric.buildActivity(BookReaderActivity::class.java, reader).setup().destroy()
    }

    @Test
    @Config(application = App::class)
    fun theReaderOpenedByThePageWithItsUserUploadsTheLogAsItCloses() {
        // the app sets up the SDK with no user: the page's call hands on who is logged in
        val main = launchMain()
        openAndClose(main, """{"bookId":"1212001","userId":"$userId"}""")
        waitFor { LogHelper.getUploadedFileName() == "${today}_0" }
        assertTrue(ossObject.readText().contains("openBook: bookId = 1212001"))

        openAndClose(main, """{"bookId":"1212001"}""")
        waitFor { logText().contains("无法上传日志") }
        assertEquals("${today}_0", LogHelper.getUploadedFileName())
    }
}
