/*
 * Rebuilds an ID scan state from a saved Bundle. It defers to BaseScanState.restore first. Only
 * when that gives null does it match the saved "scanStateName" against its own short names. A null
 * bundle or an unknown name gives null.
 */
package com.ixrerex.defaultui.view.scan.scanstates

import android.os.Bundle
import com.ixrerex.sdk.data.IxrerexTiltState
import ixrerex.dui.BaseScanState
import ixrerex.dui.ConfirmIDScanState
import ixrerex.dui.HashUtils
import ixrerex.dui.ProcessingIDScanState
import ixrerex.dui.ScanIDScanState
import ixrerex.dui.TiltIDScanState

internal class IDScanState {
    companion object {

        fun restore(savedInstanceState: Bundle?): BaseScanState? {
            val scanState = BaseScanState.restore(savedInstanceState)
            if (scanState != null) return scanState

            // Rebuild the state from the name it was saved under
            val scanStateName = savedInstanceState?.getString("scanStateName")
            return when {
                scanStateName == "u" -> {
                    // The tilt state needs its saved IxrerexTiltState; if that can't be read,
                    // nothing is rebuilt and null is returned.
                    val tiltState = savedInstanceState?.let { HashUtils.getTyped(it, "scanStateTilt", IxrerexTiltState::class.java) }
                    tiltState?.let { TiltIDScanState(it) }
                }
                scanStateName == "t" -> ProcessingIDScanState
                scanStateName == "s" -> ConfirmIDScanState
                scanStateName == "r" -> ScanIDScanState
                else -> null
            }
        }
    }
}
