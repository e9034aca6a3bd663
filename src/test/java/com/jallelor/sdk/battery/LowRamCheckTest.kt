/*
 * Checks that LowRamCheck asks to be reported for the Connected step but not for Streamed, and
 * that writeTo adds a low_ram entry that is false on Robolectric's default device.
 */
package com.jallelor.sdk.battery

import org.robolectric.RuntimeEnvironment
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LowRamCheckTest {
    @Test
    fun reportsLowRamOnlyWhenConnected() {
        val check = LowRamCheck(RuntimeEnvironment.getApplication())
        assertTrue(check.shouldReport(ConnectionState.Connected))
        assertFalse(check.shouldReport(ConnectionState.Streamed))
        val json = JSONObject()
        check.writeTo(json)
        // get returns the stored object, so the check also requires a Boolean rather than a
        // string.
        assertEquals(false, json.get("low_ram"))
    }
}
