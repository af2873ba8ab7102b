/*
 * Robolectric tests of how MainActivity handles permissions for its web page. The bridge handlers
 * permissionAudio and permissionSDCard answer {"status":…} JSON once the system request is
 * answered, and onPermissionRequest grants or denies the web view's own capture requests. Each
 * test launches MainActivity with launchMain and drives the system dialog with answer. It then
 * reads the bridge answers from the list that js returned, which keeps filling as the main looper
 * runs. tearDown stops Koin so the next test's application can start it again.
 */
package com.jaltalor.xuewangketang.base

import com.jaltalor.xuewangketang.ui.js
import com.jaltalor.xuewangketang.ui.launchMain
import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.PermissionRequest
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /** The device's shared storage volume; all-files access is off until the user turns it on in the settings. */
    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("emulated")
        allFilesAccess(AppOpsManager.MODE_DEFAULT)
    }

    /**
     * Sets the manage_external_storage app-op for this app's uid and package on the shadow
     * AppOpsManager; MODE_ALLOWED makes the setting look switched on.
     */
    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, mode)

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Read on each use, so it gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun main() = launchMain()

    /** The web view's own request for [resources]. */
    private class Request(private vararg val resources: String) : PermissionRequest() {
        // granted keeps a copy of what the activity passed to grant and stays null until then;
        // denied turns true on deny.
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("http://127.0.0.1/")
        override fun getResources(): Array<out String> = resources
        override fun grant(resources: Array<out String>) {
            granted = arrayOf(*resources)
        }
        override fun deny() {
            denied = true
        }
    }

    /**
     * No await: the list holds only answers sent by the time the looper has idled, and later
     * answers are appended to the same list.
     */
    private fun MainActivity.js(name: String) = mDatabind.webView.js(name)

    /** The user answers the system permission request that [activity] made. */
    private fun answer(activity: Activity, grant: Boolean) {
        // The last request the activity made, whose code and permissions are echoed back below.
        val asked = shadowOf(activity).lastRequestedPermission
        // Only a grant is recorded on the application, so later permission checks see the
        // permission as held.
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        val result = if (grant) PERMISSION_GRANTED else PERMISSION_DENIED
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { result })
        // Runs what the result handler posted, such as bridge answers and dialogs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun permissionAudioAsksTheUserAndGrantsTheWebViewOnceAllowed() {
        val main = main()
        val answers = main.js("permissionAudio")
        answer(main, true)
        assertEquals(listOf("""{"status":true}"""), answers)

        val request = Request(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        main.onPermissionRequest(request)
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), request.granted)
    }

    @Test
    fun aRefusedMicrophoneDeniesTheWebViewAndTheDialogLeadsToTheSettings() {
        val main = main()
        val answers = main.js("permissionAudio")
        val request = Request(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        main.onPermissionRequest(request)
        answer(main, false)
        assertEquals(listOf("""{"status":false}"""), answers.take(1))
        assertTrue(request.denied)

        // tv_right on the dialog shown after the refusal must open this app's details page in the
        // system settings.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        val camera = Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        main.onPermissionRequest(camera)
        assertTrue(camera.denied)
    }

    @Test
    fun permissionSDCardAsksForTheMediaPermissionAndAnswersItsStatus() {
        val main = main()
        val answers = main.js("permissionSDCard")
        // The media permission is asked from a UtilsTransActivity started from the application, so
        // the test builds that activity from the started intent and answers its request.
        val asking = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        answer(asking, false)
        assertEquals(listOf("""{"status":false}"""), answers)

        val again = main.js("permissionSDCard")
        answer(Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get(), true)
        assertEquals(listOf("""{"status":true}"""), again)
    }

    @Test
    fun permissionSDCardAnswersAtOnceWhenAllFilesAccessIsOnInTheSettings() {
        val main = main()
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        assertEquals(listOf("""{"status":true}"""), main.js("permissionSDCard"))
    }
}
