/*
 * Checks how EventRecorder turns reports from its components into telemetry JSON, one payload per
 * connection step. The reports go to the component objects returned by getBytes: the view binder,
 * timer handler, reporter, stream repository and event listener. convert then builds the payload
 * for a ConnectionState, or returns null if that step was already reported. The Connected payload
 * carries camera, frame, encoder, byte and device entries, and the Streamed payload carries hold
 * statistics and a stack trace instead.
 */
package com.jallelor.sdk.callback

import android.content.Context
import android.util.Size
import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventRecorderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun componentsReportsBecomeOneTelemetryPayloadPerConnectionStep() = runBlocking {
        val recorder = EventRecorder(context)
        val components = recorder.getBytes()
        components.viewBinder.bindCameraApi(CameraApi.CAMERA2)
        // Only the first size is checked below, written as "1280x720".
        components.viewBinder.bindSizes(listOf(Size(1280, 720), Size(640, 480)))
        // The timer's 24.5 becomes fps and the reporter's 12.0 becomes frame_mean_encode_time,
        // while both payloads carry 90, the expected total_frame_count.
        components.timerHandler.onTick(Payload(24.5f, 20.0, 30.0, 90.0))
        components.reporter.report(Payload(12.0f, 8.0, 20.0, 90.0))
        components.reporter.flush()
        components.streamRepository.onBytesSent(1000)
        // The byte counts add up: 1000 + 24 = 1024 total_sent_bytes.
        components.streamRepository.onBytesSent(24)

        val connected = recorder.convert(ConnectionState.Connected)!!
        assertEquals("connected", connected.getString("event_type"))
        assertEquals("CAMERA2", connected.getString("camera_sdk"))
        assertEquals("1280x720", connected.getJSONArray("camera_supported_res").getString(0))
        assertEquals(24.5, connected.getDouble("fps"), 0.001)
        assertEquals(90, connected.getInt("total_frame_count"))
        assertEquals(12.0, connected.getDouble("frame_mean_encode_time"), 0.001)
        assertTrue(connected.getBoolean("encoder_initialized"))
        assertFalse(connected.getBoolean("fd_initialized"))
        assertEquals(1024, connected.getInt("total_sent_bytes"))
        assertTrue(connected.getBoolean("is_callback"))
        // For the device entries only presence is checked, not their values.
        assertTrue(connected.has("low_ram") && connected.has("battery_level") && connected.has("battery_charging"))
        // Streamed-only entries stay out of the connected payload.
        assertFalse(connected.has("hold") || connected.has("stacktrace"))

        // A step already reported gives no second payload.
        assertNull(recorder.convert(ConnectionState.Connected))
    }

    @Test
    fun streamedPayloadCarriesTheHoldStatisticsOfTheLastFaceSegment() {
        val recorder = EventRecorder(context)
        // In EventFrame(3, 9, 7, 42, 0.25, 0.75), 42 becomes hold.frames_captured and 0.75 becomes
        // blur_score_best_frame, and the other arguments are not checked.
        recorder.getBytes().eventListener.onEvent(EventFrame(3, 9, 7, 42, 0.25, 0.75))

        val streamed = recorder.convert(ConnectionState.Streamed)!!
        val hold = streamed.getJSONObject("hold")
        assertEquals(42, hold.getInt("frames_captured"))
        assertEquals(0.75, hold.getDouble("blur_score_best_frame"), 0.0)
        // The stack trace array must hold at least one entry.
        assertTrue(streamed.getJSONArray("stacktrace").length() > 0)
        // The camera entries seen in the Connected payload are absent from this one.
        assertFalse(streamed.has("camera_sdk"))
    }
}
