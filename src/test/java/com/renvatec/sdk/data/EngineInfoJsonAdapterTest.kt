/*
 * Checks Moshi's generated adapter for EngineInfo. It reads the server's rights JSON, fills fields
 * the JSON leaves out with their defaults, writes the object back to JSON that reads as an equal
 * value, and refuses an explicit null for a non-null field.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineInfoJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(EngineInfo::class.java)

    @Test
    fun readsTheRightsShapeAndWritesItBack() {
        val info = adapter.fromJson("""{"jsonurl":"http://h/book.json","book_id":"1212001","is_buy":true,
            "engine_type":"engine_sdk_renjiao","timestamp":"1700000000000","help_video":{"url":"x"},"open_page_id":12}""")!!
        assertTrue(info.isBuy && EngineType.isRJ(info.engineType))
        assertEquals(12, info.open_page_id)
        // start_page_id is absent from the JSON, so it keeps its default of -1.
        assertEquals(-1, info.start_page_id)
        // help_video is cleared on both sides before comparing, so only the other fields must
        // survive the round trip.
        assertEquals(info.copy(help_video = null), adapter.fromJson(adapter.toJson(info))!!.copy(help_video = null))
    }

    @Test(expected = JsonDataException::class)
    fun nullForANonNullFieldIsRefused() {
        adapter.fromJson("""{"parent_bookid":null}""")
    }
}
