package com.ixrerex.defaultui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ixrerex.defaultui.view.scan.scanstates.IDScanState
import ixrerex.dui.IxrerexBackPressCallback
import ixrerex.dui.IxrerexViewModel
import ixrerex.dui.ProcessingIDScanState

/**
 * Hosts the default UI's scan flow. Back presses go to the SDK first (IxrerexBackPressCallback).
 */
open class IxrerexActivity : AppCompatActivity() {

    internal val ixrerexViewModel: IxrerexViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ixrerexViewModel.scanState = ixrerexViewModel.scanState ?: IDScanState.restore(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, IxrerexBackPressCallback(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ixrerexViewModel.scanState?.save(outState)
    }

    /**
     * Whether the back press may leave the current state: not while a document is being
     * processed.
     */
    fun handleBackPressSdkState(): Boolean = ixrerexViewModel.scanState !is ProcessingIDScanState
}
