/*
 * Checks that scan states written into a Bundle with save come back through restore with their
 * fields intact. It also checks that a credential state whose scan mode is missing restores to
 * null, and that an activity recreated from its saved instance state gets its view model's scan
 * state back. Robolectric runs the activity's real lifecycle for the last case.
 */
package com.ixrerex.defaultui.view.scan.scanstates

import android.os.Bundle
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.data.IxrerexTiltState
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanMode
import ixrerex.dui.CredentialScanState
import ixrerex.dui.TiltIDScanState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanStateRestoreTest {

    @Test
    fun savedStatesComeBackAfterRestore() {
        val tilt = Bundle().also { TiltIDScanState(IxrerexTiltState.TILT_DOWN).save(it) }
        // restore runs on IDScanState and the result is cast to TiltIDScanState, so a wrong
        // subtype fails with ClassCastException rather than with an assertion.
        assertEquals(IxrerexTiltState.TILT_DOWN, (IDScanState.restore(tilt) as TiltIDScanState).tiltState)

        val credential = Bundle().also { CredentialScanState(IxrerexCredentialPart.BACK, IxrerexScanMode.MANUAL).save(it) }
        // Both the credential part and the scan mode are checked, so losing either key in the
        // round trip fails the test.
        val restored = IDScanState.restore(credential) as CredentialScanState
        assertEquals(IxrerexCredentialPart.BACK, restored.credentialPart)
        assertEquals(IxrerexScanMode.MANUAL, restored.scanMode)
    }

    @Test
    fun aCredentialStateWithoutItsScanModeIsNotRestored() {
        // The bundle is built by hand with the name key and the credential part but no scan mode
        // key, and ScanState.restore must then give null rather than a half-filled state.
        val bundle = Bundle().apply {
            putString("scanStateName", "J0")
            putSerializable("scanStateCredentialPart", IxrerexCredentialPart.FRONT)
        }
        assertNull(ScanState.restore(bundle))
    }

    @Test
    fun theActivityRecreatedFromItsSavedBundleHasItsScanStateBack() {
        val first = Robolectric.buildActivity(IxrerexActivity::class.java).setup()
        first.get().ixrerexViewModel.scanState = TiltIDScanState(IxrerexTiltState.TILT_UP)
        // saveInstanceState runs the activity's own save path into this bundle, and setup(saved)
        // on a second controller creates the new activity from it.
        val saved = Bundle().also { first.saveInstanceState(it) }

        val recreated = Robolectric.buildActivity(IxrerexActivity::class.java).setup(saved).get()
        assertEquals(IxrerexTiltState.TILT_UP, (recreated.ixrerexViewModel.scanState as TiltIDScanState).tiltState)
    }
}
