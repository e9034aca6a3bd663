/*
 * Declares the contract for an NFC document-reading controller: a check for NFC hardware, a check
 * that it is switched on, an enable toggle, and start and stop. start takes the host activity, a
 * scope provider, a ReadResult subscriber, the TagAccessSpec, and certificate and time models.
 */
package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.Context
import com.ixrerex.core.extraction.nfc.core.communication.TagAccessSpec
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.TimeModel
import com.ixrerex.core.scope.ScopeProviderInterface

interface NfcControllerInterface {
    fun hasNfcFeature(context: Context): Boolean
    fun isNfcEnabled(context: Context): Boolean
    fun setEnabled(active: Boolean)
    fun start(caller: Activity, scopeProvider: ScopeProviderInterface, subscriber: SubscriberWithUpdate<ReadResult, ReadResult>, tagAccessSpec: TagAccessSpec, certificateModel: CertificateModel, timeModel: TimeModel)
    fun stop()
}
