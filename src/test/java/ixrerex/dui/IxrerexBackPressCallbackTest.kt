/*
 * Robolectric test of back handling in IxrerexActivity: a back press leaves the activity open
 * while the view model's scan state is ProcessingIDScanState, and finishes it in ScanIDScanState.
 */
package ixrerex.dui

import com.ixrerex.defaultui.IxrerexActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IxrerexBackPressCallbackTest {

    @Test
    fun backIsHeldWhileProcessingAndLeavesOtherwise() {
        val activity = Robolectric.buildActivity(IxrerexActivity::class.java).setup().get()

        activity.ixrerexViewModel.scanState = ProcessingIDScanState
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        // The state is read at press time, so changing it on the same activity changes the
        // outcome.
        activity.ixrerexViewModel.scanState = ScanIDScanState
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
