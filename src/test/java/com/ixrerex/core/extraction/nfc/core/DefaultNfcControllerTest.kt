/*
 * Runs DefaultNfcController end to end against a simulated passport chip served through
 * ShadowChipIsoDep. Construction builds a small chain: a self-signed country root, a document
 * signer certificate issued by it, and a separate chip key pair. @Before puts a chip holding these
 * into the static PassportChip.inField slot and @After clears it so no chip carries into the next
 * test. read() starts the controller on a fresh activity, dispatches a tag and returns the final
 * result; each test changes one input (document number, trusted roots, chip private key or tag
 * type) and checks which verdicts change.
 */
package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Vibrator
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.communication.TagAccessSpec
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.extraction.nfc.core.models.EmrtdDataModel
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.TimeModel
import com.ixrerex.core.scope.ScopeProviderInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.jmrtd.lds.icao.MRZInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.nfc.PassportChip
import stubs.nfc.ShadowChipIsoDep
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowChipIsoDep::class])
class DefaultNfcControllerTest {

    /**
     * The chip's MRZ, with document number L898902C3; read() with that number passes access
     * control and with one changed character fails it.
     */
    private val mrz = MRZInfo("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10")
    private val csca = keys()
    /**
     * Self-signed: subject and issuer match and its own private key signs it, so it can act as the
     * trusted root placed in the store.
     */
    private val cscaCertificate = certificate("CN=Utopia CSCA", csca.public, "CN=Utopia CSCA", csca.private)
    private val signer = keys()
    /**
     * Issued under the root's key and given to the chip together with signer.private, so it chains
     * to cscaCertificate and to no other root.
     */
    private val signerCertificate = certificate("CN=Utopia DS", signer.public, "CN=Utopia CSCA", csca.private)
    /**
     * The chip's own key pair; aCopiedChipWithoutTheActiveAuthenticationKeyFails swaps its private
     * half to make active authentication fail.
     */
    private val chipKey = keys()

    private val scopeProvider = object : ScopeProviderInterface {
        // Unconfined starts coroutines on the calling thread, which lets read() take
        // recorder.result straight after dispatching the tag.
        override val backgroundScope = CoroutineScope(Dispatchers.Unconfined)
        override val backgroundDispatcher = Dispatchers.Unconfined
    }

    /**
     * Keeps each intermediate update and the final result; read() returns only the result.
     */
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

    private fun keys(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    private fun certificate(subject: String, key: PublicKey, issuer: String, issuerKey: PrivateKey): X509Certificate {
        val now = System.currentTimeMillis()
        // Valid from 86,400,000 ms (one day) before now to one day after, with the current time in
        // milliseconds as serial number.
        val holder = JcaX509v3CertificateBuilder(X500Name(issuer), BigInteger.valueOf(now), Date(now - 86_400_000), Date(now + 86_400_000), X500Name(subject), key)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(issuerKey))
        return JcaX509CertificateConverter().getCertificate(holder)
    }

    @Before
    fun placeTheChip() {
        // Without NFC hardware the adapter lookup in read() would yield no adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        PassportChip.inField = PassportChip(mrz, "20020415", signer.private, signerCertificate, chipKey)
    }

    @After
    fun takeTheChipAway() {
        PassportChip.inField = null
    }

    private fun read(documentNumber: String, store: CertificateModel, tag: Tag = isoDepTag()): ReadResult {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val date = SimpleDateFormat("yyMMdd", Locale.US)
        // Birth and expiry dates in the MRZ's yyMMdd form plus the issuing country stay fixed;
        // only the document number varies between tests.
        val spec = TagAccessSpec(documentNumber, date.parse("740812")!!, date.parse("120415")!!, "UTO")
        val recorder = Recorder()

        val controller = DefaultNfcController()
        controller.start(activity, scopeProvider, recorder, spec, store, TimeModel())
        controller.setEnabled(true)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        // setEnabled(true) has to have put the adapter into reader mode before a tag can be
        // dispatched.
        assertTrue(adapter.isInReaderMode)
        adapter.dispatchTagDiscovered(tag)
        // The controller is expected to vibrate for 100 ms when it handles the tag.
        assertEquals(100L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
        return recorder.result!!
    }

    /**
     * A tag with id 1, 2, 3, 4 that lists only ISO-DEP and carries one empty extras bundle; the
     * plain mock tag in the last test lacks ISO-DEP.
     */
    private fun isoDepTag(): Tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)

    /**
     * Each given certificate is trusted under the country code UTO, the issuing state in the MRZ.
     */
    private fun store(vararg certificates: X509Certificate) = CertificateModel().apply { certificates.forEach { add("UTO", it) } }

    @Test
    fun theRightMrzGivesTheDocumentAndPassingVerdicts() {
        val result = read("L898902C3", store(cscaCertificate))

        assertEquals(Verdict.SUCCESSFUL, result.getVerdict())
        val model = result.getData<EmrtdDataModel>()
        assertEquals("ERIKSSON", model.mrzLastName)
        assertEquals("ANNA MARIA", model.mrzFirstName)
        assertEquals("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", model.getMrzData().mrzLine1)
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.bacCheckResult)
        assertEquals(SimpleDateFormat("yyyyMMdd", Locale.US).parse("20020415"), model.issuingDate)
        // Hash check results keyed by data group number; the chip offers groups 1, 12 and 15.
        assertEquals(mapOf("1" to 0, "12" to 0, "15" to 0), model.htCheckResults)
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.dscCheckResult)
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.rootCertCheck)
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.activeAuthResult)
        assertEquals(EMRTDStatus.VERIFIED, model.verificationStatus)
    }

    @Test
    fun aWrongMrzFailsAccessControl() {
        val result = read("L898902C4", store(cscaCertificate))

        val model = result.getData<EmrtdDataModel>()
        assertEquals(Verdict.ERROR.ordinal, model.bacCheckResult)
        assertEquals(EMRTDStatus.DENIED, model.verificationStatus)
    }

    @Test
    fun aSignerFromACertificateNotInTheStoreFailsTheDocumentCheck() {
        val other = keys()
        val result = read("L898902C3", store(certificate("CN=Other CSCA", other.public, "CN=Other CSCA", other.private)))

        val model = result.getData<EmrtdDataModel>()
        // The signer check still succeeds; only the chain to a trusted root fails, and that alone
        // denies the document.
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.dscCheckResult)
        assertEquals(Verdict.FAILED.ordinal, model.rootCertCheck)
        assertEquals(EMRTDStatus.DENIED, model.verificationStatus)
    }

    @Test
    fun aCopiedChipWithoutTheActiveAuthenticationKeyFails() {
        // Keeps the chip's public key but pairs it with an unrelated private key, so the
        // certificate checks still pass while active authentication fails.
        PassportChip.inField = PassportChip(mrz, "20020415", signer.private, signerCertificate, KeyPair(chipKey.public, keys().private))
        val result = read("L898902C3", store(cscaCertificate))

        val model = result.getData<EmrtdDataModel>()
        assertEquals(Verdict.SUCCESSFUL.ordinal, model.rootCertCheck)
        assertEquals(Verdict.FAILED.ordinal, model.activeAuthResult)
        assertEquals(EMRTDStatus.DENIED, model.verificationStatus)
    }

    @Test
    fun aTagThatIsNoDocumentChipEndsInAnError() {
        // The Robolectric mock tag lists no ISO-DEP technology, so the read ends in an error and
        // no status is available.
        val result = read("L898902C3", store(cscaCertificate), ShadowNfcAdapter.createMockTag())

        assertEquals(Verdict.ERROR, result.getVerdict())
        assertEquals(EMRTDStatus.NOT_AVAILABLE, result.getData<EmrtdDataModel>().verificationStatus)
    }
}
