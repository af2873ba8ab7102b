/*
 * Checks that BookPreference values saved after init with one config are read back, and that after
 * init with another config the play speed returns to 1 and a switch returns the default the caller
 * passes.
 */
package com.renvatec.sdk.bookreader.preference

import android.app.Application
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookPreferenceTest {
    @Test
    fun settingsAreStoredPerUser() {
        val app = RuntimeEnvironment.getApplication()
        PdpSDKManager.init(app, PdpSDKConfig("u1"), null)
        assertEquals(1f, BookPreference.getPlaySpeed())
        BookPreference.savePlaySpeed(1.5f)
        BookPreference.saveSettingSwitchStatus(SettingTranslate.KEY, false)
        assertEquals(1.5f, BookPreference.getPlaySpeed())
        // The stored false wins over the passed default of true.
        assertFalse(BookPreference.getSettingSwitchStatus(SettingTranslate.KEY, true))
        // another user starts from the defaults
        PdpSDKManager.init(app, PdpSDKConfig("u2"), null)
        assertEquals(1f, BookPreference.getPlaySpeed())
        // After the second init, nothing is stored, so the passed default of true comes back.
        assertTrue(BookPreference.getSettingSwitchStatus(SettingTranslate.KEY, true))
    }
}
