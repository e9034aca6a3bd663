/*
 * Puts the device's NFC adapter into reader mode for type A and B tags and, for each tag that
 * arrives, starts a PassportAuthenticator that reports results to the subscriber. start stores the
 * activity (weakly), scope provider, subscriber and read settings on the background scope, then
 * gets the adapter and enables reader mode. stop disables reader mode again. Tags are ignored
 * until start has stored its values and setEnabled(true) has been called, and setEnabled(false)
 * unsubscribes and cancels the current authenticator.
 */
package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag

import com.ixrerex.core.ServiceLocator
import com.ixrerex.core.extraction.nfc.core.communication.PassportAuthenticator
import com.ixrerex.core.extraction.nfc.core.communication.TagAccessSpec
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.interfaces.VibratorInterface
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.TimeModel
import com.ixrerex.core.scope.ScopeProviderInterface

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultNfcController : NfcControllerInterface, NfcAdapter.ReaderCallback {

    @Transient
    private var nfcAdapter: NfcAdapter? = null

    private var scopeProvider: ScopeProviderInterface? = null
    /**
     * Held weakly so the controller does not keep a finished activity alive; getActivity turns a
     * collected or destroyed activity into null.
     */
    var caller: WeakReference<Activity>? = null
    private var subscriber: SubscriberWithUpdate<ReadResult, ReadResult>? = null
    private var tagAccessSpec: TagAccessSpec? = null
    private var certificateModel: CertificateModel? = null
    private var timeModel: TimeModel? = null
    /**
     * Stays false until setEnabled(true), so tags discovered before then are dropped.
     */
    private var isActive = false
    private var passportAuthenticator: PassportAuthenticator? = null

    override fun hasNfcFeature(context: Context) = context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)

    @Synchronized
    override fun isNfcEnabled(context: Context) = NfcAdapter.getDefaultAdapter(context)?.isEnabled ?: false

    /**
     * Does nothing if start has not yet stored a scope provider, or if the adapter is null.
     */
    suspend fun enableReaderDelayed() {
        scopeProvider?.let {
            withContext(it.backgroundDispatcher) {
                // Puts the adapter into reader mode so that tags are delivered to onTagDiscovered
                val activity = getActivity() ?: return@withContext
                nfcAdapter?.enableReaderMode(
                    activity,
                    this@DefaultNfcController,
                    NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                    null
                )
            }
        }
    }

    override fun start(
        caller: Activity,
        scopeProvider: ScopeProviderInterface,
        subscriber: SubscriberWithUpdate<ReadResult, ReadResult>,
        tagAccessSpec: TagAccessSpec,
        certificateModel: CertificateModel,
        timeModel: TimeModel
    ) {
        // The fields are assigned inside the coroutine, so a tag or stop call that arrives before
        // it runs sees null fields and returns early. initNfcAdapter must run before
        // enableReaderDelayed, which reads nfcAdapter.
        scopeProvider.backgroundScope.launch {
            this@DefaultNfcController.caller = WeakReference(caller)
            this@DefaultNfcController.scopeProvider = scopeProvider
            this@DefaultNfcController.subscriber = subscriber
            this@DefaultNfcController.tagAccessSpec = tagAccessSpec
            this@DefaultNfcController.certificateModel = certificateModel
            this@DefaultNfcController.timeModel = timeModel
            initNfcAdapter()
            enableReaderDelayed()
        }
    }

    /**
     * Like enabling, this is skipped when the activity is gone or destroyed, because
     * disableReaderMode needs a live activity.
     */
    suspend fun disableReader() {
        scopeProvider?.let {
            withContext(it.backgroundDispatcher) {
                val activity = getActivity() ?: return@withContext
                nfcAdapter?.disableReaderMode(activity)
            }
        }
    }

    /**
     * If start's coroutine has not yet stored the scope provider, this call does nothing.
     */
    override fun stop() {
        scopeProvider?.backgroundScope?.launch {
            disableReader()
        }
    }

    @Synchronized
    fun initNfcAdapter() {
        val context = caller?.get()
        // The adapter stays null when the activity has been collected or the service yields no
        // adapter.
        nfcAdapter = context?.getSystemService(Context.NFC_SERVICE)?.let { (it as NfcManager?)?.defaultAdapter }
    }

    fun getActivity() = caller?.get()?.takeUnless { it.isDestroyed }

    override fun onTagDiscovered(tag: Tag) {
        val certificateModel = certificateModel ?: return
        val tagAccessSpec = tagAccessSpec ?: return
        val timeModel = timeModel ?: return
        val scopeProvider = scopeProvider ?: return
        if (!isActive) {
            return
        }

        val vibratorService = ServiceLocator.getServiceImplementation(VibratorInterface::class.java)
        // The vibration happens for every tag accepted while active, even one that is then dropped
        // because an authenticator is still running.
        caller?.get()?.let { vibratorService.vibrate(it, 100L) }
        if (passportAuthenticator?.isRunning() == true) {
            return
        }

        // The subscriber is attached before start so it is in place before reading begins; the new
        // authenticator replaces the previous reference.
        passportAuthenticator = PassportAuthenticator(
            scopeProvider,
            certificateModel,
            PassportFactory(tag, timeModel),
            tagAccessSpec
        ).apply {
            subscriber?.let { subscribe(it) }
            start()
        }
    }

    override fun setEnabled(active: Boolean) {
        isActive = active

        // Only deactivation acts on the authenticator; reactivating does not restart it, and the
        // next discovered tag starts a new one.
        if (!active) {
            passportAuthenticator?.apply {
                subscriber?.let { unsubscribe(it) }
                cancel()
            }
        }
    }
}
