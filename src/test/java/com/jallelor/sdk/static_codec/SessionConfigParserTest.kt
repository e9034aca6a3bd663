/*
 * Feeds one server JSON payload to SessionConfigParser.parseSession and checks the session state
 * it builds. Values in the payload are taken as given, and keys absent from it fall back to
 * defaults. Values saved in the "jallelor_switch_device" preferences replace the server's when
 * that store's "enabled" flag is set.
 */
package com.jallelor.sdk.static_codec

import android.content.Context
import com.jallelor.sdk.encoder.EncoderBuffer
import com.jallelor.sdk.session.AssuranceLevel
import com.jallelor.sdk.session.SessionType
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionConfigParserTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The payload has no "lui" key, gives "wgv" only one element, and holds only "msr" in
     * "motion_parameters", so the first test can see defaults filling each gap.
     */
    private val json = JSONObject(
        """
        {"token": "tok-1", "type": "verify", "flash_pattern": ["red", "blue"], "sp_name": "Bank",
         "assurance_type": "liveness", "codec": "hevc", "sim": true,
         "lvn_parameters": {"frc": 12, "fdt": 0.25, "wgv": [0.5]},
         "flags": {"enable_longer_pause": true},
         "motion_parameters": {"msr": 20}}
        """
    )

    @Test
    fun sessionSettingsTakeTheServerValuesAndEachMissingKeyItsDefault() {
        val state = SessionConfigParser.parseSession(context, json)

        assertEquals("tok-1", state.sessionId)
        assertEquals(SessionType.VERIFY, state.getSessionType())
        assertEquals(listOf("red", "blue"), state.getFlashPattern().colors)
        assertNull(state.constant)
        assertEquals("Bank", state.breakLabel)
        assertEquals(AssuranceLevel.LIVENESS, state.getAssuranceLevel())
        assertEquals(EncoderBuffer.HEVC, state.getParams().buffer)
        assertTrue(state.isCaseFlag())

        val lvn = state.getResultHolder()
        assertEquals(12, lvn.frc)
        assertEquals(0.25, lvn.fdt, 1e-6)
        // The payload has no "lui", so 0.05 is expected as the default.
        assertEquals(0.05, lvn.lui, 1e-6)
        // Worked case: "wgv" gives [0.5]; the expected three-slot array keeps 0.5 and fills the
        // two missing slots with 1.0. The 2000 radius below likewise comes from no payload key.
        assertArrayEquals(doubleArrayOf(0.5, 1.0, 1.0), lvn.weights, 1e-9)
        assertTrue(lvn.enableLongerPause)
        assertEquals(20, state.getQualitySettings().minSampleRate)
        assertEquals(2000, state.getQualitySettings().minTrackRadius)
    }

    @Test
    fun enabledDeviceOverridesReplaceTheServerValues() {
        // commit() writes at once, so parseSession sees the override. With "enabled" set, frc 30
        // replaces the server's 12 and msr 5 replaces its 20.
        context.getSharedPreferences("jallelor_switch_device", Context.MODE_PRIVATE).edit()
            .putBoolean("enabled", true).putInt("frc", 30).putInt("msr", 5).commit()

        val state = SessionConfigParser.parseSession(context, json)

        assertEquals(30, state.getResultHolder().frc)
        // No fdt override is saved, so the server's 0.25 stays.
        assertEquals(0.25, state.getResultHolder().fdt, 1e-6)
        assertEquals(5, state.getQualitySettings().minSampleRate)
    }
}
