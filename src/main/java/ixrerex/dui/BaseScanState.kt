/*
 * Models the scan screen's states as one small hierarchy. Each state writes its name under
 * "scanStateName" and then its own fields into a Bundle, and restore hands a Bundle to
 * ScanState.restore to rebuild a state. Subclasses with fields override save and call super first,
 * so the name key is always written. The object states carry no fields, so only their names are
 * saved.
 */
package ixrerex.dui

import android.os.Bundle
import com.ixrerex.defaultui.view.scan.scanstates.ScanState
import com.ixrerex.sdk.data.IxrerexTiltState
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanMode

/**
 * A state of the scan screen. It is saved under its name (and its values) so that it can be
 * restored after the process is recreated.
 */
internal abstract class BaseScanState(val name: String) {

    open fun save(outState: Bundle) {
        outState.putString("scanStateName", name)
    }

    companion object {
        /**
         * Delegates entirely to ScanState.restore; a null Bundle is passed on unchanged.
         */
        fun restore(savedInstanceState: Bundle?): BaseScanState? = ScanState.restore(savedInstanceState)
    }
}

internal class CredentialScanState(val credentialPart: IxrerexCredentialPart, val scanMode: IxrerexScanMode) : BaseScanState("J0") {
    override fun save(outState: Bundle) {
        // Calling super first keeps the name written before the subclass's own keys.
        super.save(outState)
        // The credential part shares its key with FrontScanState, and both enums go in as
        // Serializable values.
        outState.putSerializable("scanStateCredentialPart", credentialPart)
        outState.putSerializable("scanStateScanMode", scanMode)
    }
}

/**
 * Singleton states hold no values, so the inherited save writes only the name.
 */
internal object ReadyScanState : BaseScanState("I0")

internal class FrontScanState(val credentialPart: IxrerexCredentialPart) : BaseScanState("F0") {
    override fun save(outState: Bundle) {
        super.save(outState)
        outState.putSerializable("scanStateCredentialPart", credentialPart)
    }
}

internal class ResultScanState(val showSuccess: Boolean) : BaseScanState("G0") {
    override fun save(outState: Bundle) {
        super.save(outState)
        // The flag is stored as a primitive boolean, not a Serializable.
        outState.putBoolean("scanStateShowSuccess", showSuccess)
    }
}

internal class TiltIDScanState(val tiltState: IxrerexTiltState) : BaseScanState("u") {
    override fun save(outState: Bundle) {
        super.save(outState)
        outState.putSerializable("scanStateTilt", tiltState)
    }
}

internal object ProcessingIDScanState : BaseScanState("t")

internal object ConfirmIDScanState : BaseScanState("s")

internal object ScanIDScanState : BaseScanState("r")
