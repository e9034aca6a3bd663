package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import com.ixrerex.core.ServiceLocator
import com.ixrerex.core.extraction.nfc.core.communication.TagAccessSpec
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.extraction.nfc.core.models.EmrtdDataModel
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.interfaces.VibratorInterface
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.TimeModel
import com.ixrerex.core.scope.ScopeProviderInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DefaultNfcControllerTest {

    private val scopeProvider = object : ScopeProviderInterface {
        override val backgroundScope = CoroutineScope(Dispatchers.Unconfined)
        override val backgroundDispatcher = Dispatchers.Unconfined
    }

    private class Recorder : SubscriberWithUpdate<ReadResult, ReadResult> {
        val updates = mutableListOf<ReadResult>()
        var result: ReadResult? = null
        override fun onUpdate(update: ReadResult) {
            updates.add(update)
        }
        override fun onResult(result: ReadResult) {
            this.result = result
        }
    }

    @Test
    fun aTagThatIsNoDocumentChipEndsInAnError() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        var vibrations = 0
        ServiceLocator.registerServiceImplementation(VibratorInterface::class.java, object : VibratorInterface {
            override fun vibrate(context: Context, durationMillis: Long) {
                vibrations++
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val date = SimpleDateFormat("yyMMdd", Locale.US)
        val spec = TagAccessSpec("L898902C3", date.parse("740812")!!, date.parse("320415")!!, "UTO")
        val recorder = Recorder()

        val controller = DefaultNfcController()
        controller.start(activity, scopeProvider, recorder, spec, CertificateModel(), TimeModel())
        controller.setEnabled(true)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        assertTrue(adapter.isInReaderMode)
        adapter.dispatchTagDiscovered(ShadowNfcAdapter.createMockTag())

        assertEquals(1, vibrations)
        assertEquals(ReadState.INIT, recorder.updates.single().state)
        val result = recorder.result!!
        assertEquals(Verdict.ERROR, result.getVerdict())
        assertEquals(EMRTDStatus.NOT_AVAILABLE, result.getData<EmrtdDataModel>().verificationStatus)
    }
}
