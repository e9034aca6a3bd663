/*
 * Tests the log dispatcher picked for each assurance level on a ClientMotion message. For genuine
 * presence, processing gives two log events, and the second sums up the sizes of the message's
 * sample lists. For liveness it gives none.
 */
package com.jallelor.sdk.motion2

import com.jallelor.sdk.coroutines.EventListener
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.logging.LogEvent
import com.jallelor.sdk.session.AssuranceLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogDispatcherTest {

    private val reading = EventListener.SensorReading(1, 0f, 0f, 1f, 0)

    /**
     * The event carries sample lists of sizes 2, 3, none and 1, and one face guidance item.
     */
    private val motion = Message.ClientMotion(
        EventListener.Event(
            1, 0L, listOf(reading, reading), listOf(reading, reading, reading), null, listOf(reading),
            listOf(EventListener.ItemData(EventListener.FaceGuidance.Ready, 5))
        )
    )

    /**
     * Fails unless the dispatcher is enabled, then gathers every log event that process passes to
     * the callback.
     */
    private fun logsOf(level: AssuranceLevel, message: Message): List<LogEvent> {
        val dispatcher = LogDispatcher.of(level)
        assertTrue(dispatcher.checkEnabled())
        return mutableListOf<LogEvent>().also { logs -> dispatcher.process(message) { logs.add(it) } }
    }

    @Test
    fun genuinePresenceLogsTheClientMotionsSampleCounts() {
        val logs = logsOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE, motion)
        assertEquals(2, logs.size)
        // The bracket holds 3, 1, null, 2: the sizes of the second, fourth, third and first lists
        // in that order; states counts the one guidance item.
        assertEquals("DeviceMotion GPA [3, 1, null, 2], states: 1", logs[1].message)
        assertEquals(LogEvent.Level.LOG, logs[1].level)
    }

    @Test
    fun livenessLogsNothingForAClientMotion() {
        assertTrue(logsOf(AssuranceLevel.LIVENESS, motion).isEmpty())
    }
}
