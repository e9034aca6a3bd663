/*
 * Tests the values a session config derives for the client start message. Sensor flags and
 * assurance levels are worked out again from the available-sensor flow on each call. The camera
 * config values are the crop rectangle's edges as strings. With no device key, no key type, public
 * key or signature is given.
 */
package com.jallelor.sdk.flow

import android.graphics.RectF
import android.hardware.Sensor
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.core.Environment
import com.jallelor.sdk.session.AssuranceLevel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionConfigTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Starts with only the gyroscope available; the test replaces the value later to show the
     * config reads it again.
     */
    private val sensors = MutableStateFlow(SensorTypes(setOf(Sensor.TYPE_GYROSCOPE)))
    private val info = SessionConfig(
        context, "tok", Config("ws://127.0.0.1:1"), CameraConfig(null, RectF(0.25f, 0.25f, 0.75f, 0.5f)),
        sensors, MutableStateFlow(true), KeySigner(context), Environment.PRODUCTION
    )

    @Test
    fun clientStartCarriesTheCurrentSensorsAndTheAssuranceLevelsTheyAllow() {
        // With only the gyroscope, the third flag is set; the accelerometer added later sets the
        // first.
        assertArrayEquals(intArrayOf(0, 0, 1, 0, 0), info.sensorFlags())
        assertArrayEquals(arrayOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE), info.assuranceLevels())
        // Read again on each call: an accelerometer found later adds the liveness level.
        sensors.value = SensorTypes(setOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE))
        assertArrayEquals(intArrayOf(1, 0, 1, 0, 0), info.sensorFlags())
        assertArrayEquals(arrayOf(AssuranceLevel.GENUINE_PRESENCE_ASSURANCE, AssuranceLevel.LIVENESS), info.assuranceLevels())
        // Left, top, right and bottom of RectF(0.25, 0.25, 0.75, 0.5), in that order.
        assertArrayEquals(arrayOf("0.25", "0.25", "0.75", "0.5"), info.cameraConfigValues())
    }

    @Test
    fun withoutADeviceKeyNoKeyOrSignatureIsSent() {
        // Key type 0 goes with null key and signature encodings.
        assertEquals(0, info.keyTypeNumber())
        assertNull(info.encodedPublicKey())
        assertNull(info.encodedSignature())
        assertFalse(info.isTablet())
    }
}
