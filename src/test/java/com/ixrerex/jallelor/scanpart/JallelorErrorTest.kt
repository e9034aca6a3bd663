package com.ixrerex.jallelor.scanpart

import com.jallelor.sdk.core.exception.JalleLorException
import ixrerex.jallelor.JallelorErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JallelorErrorTest {
    @Test
    fun anExceptionOfNoKnownKindIsGeneric() {
        assertEquals(JallelorErrorCode.GENERIC, JallelorError.fromJallelorException(JalleLorException("timeout", "no frames")))
    }
}
