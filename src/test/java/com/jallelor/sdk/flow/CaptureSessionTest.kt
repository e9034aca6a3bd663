/*
 * Checks that server session settings which turn motion recording on make a capture session start
 * sending motion data. Settings are parsed from JSON and pushed into the session's status events.
 * The test then reads the first ClientMotion message from the session's message flow. The
 * collector is started before the settings are pushed so the message cannot slip past it.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.static_codec.SessionConfigParser
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CaptureSessionTest {

    @Test
    fun serverSettingsWithMotionOnStartTheMotionRecording() {
        val context = RuntimeEnvironment.getApplication()
        // The stream repository and the final callback are empty lambdas, since the test only
        // reads the message flow.
        val capture = CaptureSession(context, "tok", Config("ws://127.0.0.1:1"), StreamRepository { }, {})
        // emd turns the motion recording on; mtr: a snapshot every 100 ms.
        val settings = SessionConfigParser.parseSession(context, JSONObject("""{"token": "tok", "motion_parameters": {"emd": true, "mtr": 100}}"""))
        val motion = runBlocking {
            withTimeout(30_000) {
                // UNDISPATCHED runs the collector at once up to its first suspension, so it is
                // already subscribed to messageFlow when the settings are emitted on the next
                // line.
                val sent = async(start = CoroutineStart.UNDISPATCHED) { capture.messageFlow.first { it is Message.ClientMotion } }
                capture.statusEvents.emit(OpaqueValue.PayloadValue(settings))
                sent.await() as Message.ClientMotion
            }
        }
        capture.stop()
        // The first motion message sent after the settings carries sequence number 1.
        assertEquals(1, motion.motionData.sequenceNumber)
    }
}
