/*
 * Keeps scan-flow values in a SavedStateHandle so they survive process recreation, while scanState
 * is a plain field held only in memory.
 */
package ixrerex.dui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.document.IxrerexDigitalDocument

/**
 * The scan flow's state for one activity, kept in its saved state.
 */
internal class IxrerexViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Not stored in the handle, so it is lost when the process is recreated.
     */
    var scanState: BaseScanState? = null

    /**
     * Null until a value is stored under "currentCredential"; the read is an unchecked cast.
     */
    fun currentCredential(): IxrerexCredential? = savedStateHandle["currentCredential"]

    fun selectDigitalDocument(credential: IxrerexCredential?, digitalDocument: IxrerexDigitalDocument) {
        savedStateHandle["selectedDigitalDocumentCredential"] = credential
        savedStateHandle["selectedDigitalDocument"] = digitalDocument
    }
}
