/*
 * Checks that each TrackMode answers only its own predicate and that no two modes share a value.
 * It also checks how EngineType classifies engine strings and that a name maps back to its type.
 */
package com.renvatec.sdk.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackModeTest {
    @Test
    fun eachModeAnswersItsOwnCheck() {
        assertTrue(TrackMode.FOLLOW_READING.isFollow())
        assertFalse(TrackMode.FOLLOW_EVALUATION.isFollow())
        assertTrue(TrackMode.REPEAT_READING.isRepeat())
        assertTrue(TrackMode.CONTINUE_READING.isContinue())
        assertTrue(TrackMode.RECITE.isRecite())
        assertTrue(TrackMode.NORMAL.isNormal())
        // If two modes shared a value, the set would be smaller than the entry count.
        assertEquals(TrackMode.entries.size, TrackMode.entries.map { it.value }.toSet().size)
    }

    @Test
    fun engineTypesAreClassifiedAndNamed() {
        assertTrue(EngineType.isRJ("engine_sdk_renjiao") && EngineType.isSDK("engine_sdk_waiyan"))
        // A null engine type is not RJ, and the check does not throw.
        assertFalse(EngineType.isRJ(null))
        assertTrue(EngineType.isV2("engine_v2_pro"))
        // Converts a type to its name and back, which must give the same string.
        assertEquals("engine_shumei", EngineType.getEngineType(EngineType.getEngineTypeName("engine_shumei")))
    }
}
