/*
 * Checks that FlowBus routes events by string key. Two collectors run on the main dispatcher, one
 * per key, and each must receive only its own key's events, in the order they were sent.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowBusTest {

    @Test
    fun eventsReachTheCollectorsOfTheirKey() {
        val received = mutableListOf<String>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { FlowBus.collectEvent<String>("page") { received.add("page:$it") } }
        scope.launch { FlowBus.collectEvent<String>("close") { received.add("close:$it") } }
        // Runs the launched coroutines so both collectors are subscribed before the first
        // sendEvent.
        shadowOf(Looper.getMainLooper()).idle()

        FlowBus.sendEvent("page", "3")
        FlowBus.sendEvent("close", "now")
        FlowBus.sendEvent("page", "4")
        // Delivers the sent events to the collectors, which run on the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        // "page:3" must come before "page:4", which is send order even with a "close" event sent
        // between them.
        assertEquals(listOf("page:3", "page:4"), received.filter { it.startsWith("page") })
        assertEquals(listOf("close:now"), received.filter { it.startsWith("close") })
        // Cancelling the scope stops both collectors once the test ends.
        scope.cancel()
    }
}
