/*
 * Checks how JallelorError.fromJallelorException maps SDK exception classes to JallelorErrorCode
 * values. Each of seven specific exception types maps to its own code, and a plain
 * JalleLorException of none of those types falls back to GENERIC. Robolectric supplies the
 * application context that the exception constructors take.
 */
package com.ixrerex.jallelor.scanpart

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.core.exception.FaceDetectorException
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.ServerException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import ixrerex.jallelor.JallelorErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JallelorErrorTest {

    @Test
    fun eachLivenessFailureMapsToItsCode() {
        val context = RuntimeEnvironment.getApplication()
        // Each exception is a map key paired with its expected code, and the message strings only
        // fill the constructors.
        val expected = mapOf(
            CameraException(context, "closed") to JallelorErrorCode.CAMERA,
            CameraPermissionException(context) to JallelorErrorCode.CAMERA_PERMISSION,
            FaceDetectorException(context, "no model") to JallelorErrorCode.FACE_DETECTOR,
            InvalidOptionsException(context, "no token") to JallelorErrorCode.INVALID_OPTIONS,
            NetworkException(context, "offline") to JallelorErrorCode.NETWORK,
            ServerException(context, "500") to JallelorErrorCode.SERVER,
            UnexpectedErrorException(context, "state") to JallelorErrorCode.UNEXPECTED_ERROR
        )
        for ((exception, code) in expected) {
            // mapOf keeps insertion order, so a wrong mapping fails at the first entry that
            // differs.
            assertEquals(code, JallelorError.fromJallelorException(exception))
        }
    }

    @Test
    fun anExceptionOfNoKnownKindIsGeneric() {
        // The base exception class is built directly with two strings, so it matches none of the
        // specific subtypes mapped above.
        assertEquals(JallelorErrorCode.GENERIC, JallelorError.fromJallelorException(JalleLorException("timeout", "no frames")))
    }
}
