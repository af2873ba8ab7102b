/*
 * Tests MainActivity's start-up and navigation: the H5 URL built from StubServer's base, the
 * no-network panel with its settings and reload buttons, and the back key walking web history. The
 * network state is set on the application's ConnectivityManager shadow before the activity is
 * built, because the panel's visibility right after setup follows that state.
 */
package com.jaltalor.xuewangketang.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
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
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A getter, so each use reads the application's connectivity manager shadow again before
     * changing the active network.
     */
    private val connectivity
        get() = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )

    @Test
    fun loadsTheH5AppInTheBridgeWebView() {
        val base = StubServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The loaded URL is the base from StubServer.start() followed by the H5 app's path and
        // "#".
        assertEquals("${base}h5/xwktApp/#", shadowOf(main.mDatabind.webView).lastLoadedUrl)
        assertEquals(View.GONE, main.mDatabind.noNetView.visibility)
    }

    @Test
    fun withoutNetworkShowsTheNoNetworkViewWhoseButtonsOpenSettingsAndReload() {
        // A null active network makes the activity show the panel instead of the page.
        connectivity.setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val web = shadowOf(main.mDatabind.webView)
        assertEquals(View.VISIBLE, main.mDatabind.noNetView.visibility)

        main.mDatabind.btCheck.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)

        main.mDatabind.btReload.performClick()
        // While still offline, reload leaves the panel showing and does not reload the web view.
        assertEquals(View.VISIBLE, main.mDatabind.noNetView.visibility)
        assertEquals(0, web.reloadInvocations)

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        // Now connected, reload hides the panel and reloads the web view exactly once.
        main.mDatabind.btReload.performClick()
        assertEquals(View.GONE, main.mDatabind.noNetView.visibility)
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun backWalksTheWebHistoryBeforeLeaving() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val web = shadowOf(main.mDatabind.webView)
        // With history available, back goes back one page, consumes the key and leaves the
        // activity running.
        web.setCanGoBack(true)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, web.goBackInvocations)
        assertTrue(!main.isFinishing)
    }
}
