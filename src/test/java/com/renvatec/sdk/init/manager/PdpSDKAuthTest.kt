/*
 * Checks PdpSDKAuth.checkAuthResult. It returns the book's BookInitialize when the result is
 * accepted and null otherwise, and it reports each refusal through the callback's onFail. The
 * callback appends every error to a list, so the final assertion checks which refusals happened
 * and in what order. An accepted result adds nothing to that list.
 */
package com.renvatec.sdk.init.manager

import android.app.Application
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpSDKAuthTest {

    private val errors = mutableListOf<SDKErrorCode>()
    private val callback = object : OpenBookCallback {
        override fun onSuccess(description: String) {}
        override fun onFail(error: SDKErrorCode) {
            errors += error
        }
    }

    /**
     * Builds an RJ result whose timestamp, in milliseconds as a string, lies ageMillis before now.
     */
    private fun rj(ageMillis: Long) = BookInitialize(
        EngineInfo(engineType = "engine_sdk_renjiao", timestamp = (System.currentTimeMillis() - ageMillis).toString())
    )

    @Test
    fun rightsPassOnlyWithAFreshResult() {
        // One day is 86,400,000 ms, so 6 days is inside the 7-day window and 8 days is outside it.
        val day = 24 * 3600 * 1000L
        val fresh = rj(6 * day)
        assertSame(fresh, PdpSDKAuth.checkAuthResult(AuthResult(fresh), callback))
        // an RJ result older than 7 days has expired; other engines do not expire
        assertNull(PdpSDKAuth.checkAuthResult(AuthResult(rj(8 * day)), callback))
        // A timestamp of "1" is decades old, yet this v2 result is still accepted.
        val v2 = BookInitialize(EngineInfo(engineType = "engine_v2_pro", timestamp = "1"))
        assertSame(v2, PdpSDKAuth.checkAuthResult(AuthResult(v2), callback))
        // no service (null), no result, and the service's error
        assertNull(PdpSDKAuth.checkAuthResult(null, callback))
        assertNull(PdpSDKAuth.checkAuthResult(AuthResult(null), callback))
        assertNull(PdpSDKAuth.checkAuthResult(AuthResult(null, Throwable("书本不存在")), callback))

        // Four of the calls above fail and add errors in call order. The service's own error keeps
        // its message as the description.
        assertEquals(
            listOf("鉴权失败：过期", SDKErrorCode.AuthErrorNoService.desc, SDKErrorCode.AuthErrorNoResult.desc, "书本不存在"),
            errors.map { it.desc }
        )
    }
}
