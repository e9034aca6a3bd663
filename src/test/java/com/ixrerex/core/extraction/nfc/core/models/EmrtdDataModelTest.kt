/*
 * Checks how EmrtdDataModel turns a list of read results into a verification status. The status
 * helper passes only the results, with nulls for the other two arguments, and reads back
 * verificationStatus.
 */
package com.ixrerex.core.extraction.nfc.core.models

import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmrtdDataModelTest {

    private fun status(vararg results: ReadResult) = EmrtdDataModel(results.toList(), null, null).verificationStatus

    @Test
    fun passingChecksVerify() {
        // An active authentication check that was not available does not stop the document from
        // verifying.
        assertEquals(
            EMRTDStatus.VERIFIED,
            status(
                ReadResult(ReadState.BAC_CHECK, Verdict.SUCCESSFUL),
                ReadResult(ReadState.PASSIVE_AUTH_HASH_CHECK, Verdict.SUCCESSFUL),
                ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.NOT_AVAILABLE)
            )
        )
    }

    /**
     * The passing check after the failure shows order doesn't matter: one FAILED result keeps the
     * status DENIED.
     */
    @Test
    fun aFailedCheckDeniesAndLaterPassesDoNotUndoIt() {
        assertEquals(
            EMRTDStatus.DENIED,
            status(
                ReadResult(ReadState.BAC_CHECK, Verdict.SUCCESSFUL),
                ReadResult(ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK, Verdict.FAILED),
                ReadResult(ReadState.PASSIVE_AUTH_DSC_CHECK, Verdict.SUCCESSFUL)
            )
        )
    }

    @Test
    fun anErroredSecurityCheckDenies() {
        assertEquals(
            EMRTDStatus.DENIED,
            status(
                ReadResult(ReadState.BAC_CHECK, Verdict.SUCCESSFUL),
                ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.ERROR, IllegalStateException("no answer"))
            )
        )
    }

    @Test
    fun aBacErrorDeniesAndSkippedChecksLeaveItUnavailable() {
        assertEquals(EMRTDStatus.DENIED, status(ReadResult(ReadState.BAC_CHECK, Verdict.ERROR, IllegalStateException("wrong keys"))))
        // A list holding only a not-available check and no BAC result gives NOT_AVAILABLE rather
        // than DENIED.
        assertEquals(EMRTDStatus.NOT_AVAILABLE, status(ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.NOT_AVAILABLE)))
    }
}
