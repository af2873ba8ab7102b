/*
 * Checks that foreground and background transitions of the process reach StubServer, recorded in
 * AliApi.USAGE. The startup provider must be set up before the activity so that
 * ProcessLifecycleOwner observes it. Foreground is reported as type 0 with time 0, and background
 * as type 1 with a numeric time.
 */
package com.jaltalor.xuewangketang.util

import android.os.Looper
import androidx.startup.InitializationProvider
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import com.jaltalor.xuewangketang.ui.awaitStub
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.AliApi
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppLifeObserverTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun foregroundAndBackgroundAreSentAsUsageReports() {
        StubServer.start()
        // what Android does at the process start: the manifest's androidx.startup provider starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.jaltalor.xuewangketang.androidx-startup")
        // Cleared after the provider starts and before the activity, so only reports caused by
        // this activity are matched.
        AliApi.USAGE.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitStub { AliApi.USAGE.firstOrNull { it == """{"type":0,"time":0}""" } }

        main.pause().stop()
        // ProcessLifecycleOwner waits 700 ms after the last activity stops before dispatching its
        // own stop, so the looper is advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        awaitStub { AliApi.USAGE.firstOrNull { it.matches(Regex("""\{"type":1,"time":\d+}""")) } }
        main.destroy()
    }
}
