/*
 * Maps a saved Bundle back to one of four scan states by the short name stored under
 * "scanStateName", reading each state's extra values from the same bundle. Unlike the ID variant,
 * it does not consult BaseScanState.restore first. A null bundle or an unknown name gives null.
 */
package com.ixrerex.defaultui.view.scan.scanstates

import android.os.Bundle
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanMode
import ixrerex.dui.BaseScanState
import ixrerex.dui.CredentialScanState
import ixrerex.dui.FrontScanState
import ixrerex.dui.HashUtils
import ixrerex.dui.ReadyScanState
import ixrerex.dui.ResultScanState

internal class ScanState {
    companion object {

        fun restore(savedInstanceState: Bundle?): BaseScanState? {
            val scanState: BaseScanState?
            // Rebuild the state from the name it was saved under
            val scanStateName = savedInstanceState?.getString("scanStateName")
            scanState = when {
                scanStateName == "J0" -> {
                    val savedCredentialPart = savedInstanceState?.let { HashUtils.getTyped(it, "scanStateCredentialPart", IxrerexCredentialPart::class.java) }
                    val savedScanMode = savedInstanceState?.let { HashUtils.getTyped(it, "scanStateScanMode", IxrerexScanMode::class.java) }

                    // This state needs both the part and the scan mode; if either is missing, null
                    // is returned instead of a partly filled state.
                    if (savedCredentialPart != null && savedScanMode != null) {
                        CredentialScanState(savedCredentialPart, savedScanMode)
                    } else {
                        null
                    }
                }
                scanStateName == "I0" -> ReadyScanState
                scanStateName == "F0" -> {
                    val savedCredentialPart = savedInstanceState?.let { HashUtils.getTyped(it, "scanStateCredentialPart", IxrerexCredentialPart::class.java) }
                    // A missing part falls back to FRONT, so a matching name always yields this
                    // state.
                    FrontScanState(savedCredentialPart ?: IxrerexCredentialPart.FRONT)
                }
                scanStateName == "G0" -> {
                    // getBoolean already returns false for a missing key; the elvis only covers a
                    // null bundle.
                    val savedShowSuccessState = savedInstanceState?.getBoolean("scanStateShowSuccess") ?: false
                    ResultScanState(savedShowSuccessState)
                }
                else -> null
            }
            return scanState
        }
    }
}
