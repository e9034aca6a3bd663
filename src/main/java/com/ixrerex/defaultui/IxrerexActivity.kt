package com.ixrerex.defaultui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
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
        onBackPressedDispatcher.addCallback(this, IxrerexBackPressCallback(this))
    }

    /**
     * Whether the back press may leave the current state: not while a document is being
     * processed.
     */
    fun handleBackPressSdkState(): Boolean = ixrerexViewModel.scanState !is ProcessingIDScanState
}
