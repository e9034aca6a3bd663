/*
 * Runs one chip read on a background coroutine, streaming each step's ReadResult to subscribers
 * and then sending a final DONE result. start launches the job, read opens the reader and runs the
 * steps in order, each helper turns one check into a Verdict, and report both records and forwards
 * a result. The final verdict is ERROR when reading stops early, FAILED when a recorded step
 * failed or errored, and SUCCESSFUL otherwise. Every delivery is preceded by a cancellation check.
 */
package com.ixrerex.core.extraction.nfc.core.communication

import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.nfc.core.PassportFactory
import com.ixrerex.core.extraction.nfc.core.data.PassportDataDetails
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.extraction.nfc.core.models.EmrtdDataModel
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.scope.ScopeProviderInterface
import com.ixrerex.core.util.concurrentMutableListOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.jmrtd.PassportService
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG2File
import org.bouncycastle.crypto.digests.SHA1Digest
import org.bouncycastle.crypto.engines.RSAEngine
import org.bouncycastle.crypto.params.RSAKeyParameters
import org.bouncycastle.crypto.signers.ISO9796d2Signer
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

/**
 * Reads a document chip and checks it: access control (BAC) with the MRZ keys, the data groups,
 * the data group hashes against the document security object (SOD), the SOD's signature against
 * its document signer certificate (DSC), and the DSC against the country's certificates in the
 * certificate store, and active authentication with the chip's DG15 key. Each check goes to the subscribers as an update; the final result carries an
 * EmrtdDataModel with all of them.
 */
internal class PassportAuthenticator(
    private val scopeProvider: ScopeProviderInterface,
    private val certificateModel: CertificateModel,
    private val passportFactory: PassportFactory,
    private val tagAccessSpec: TagAccessSpec
) {
    /**
     * Subscribers may be added or removed while the background job iterates over them.
     */
    private val subscribers = concurrentMutableListOf<SubscriberWithUpdate<ReadResult, ReadResult>>()
    /**
     * Set by start and read by isRunning and cancel; null before the first start.
     */
    private var job: Job? = null

    /**
     * False before start and once the job has completed or is cancelled.
     */
    fun isRunning(): Boolean = job?.isActive == true

    fun subscribe(subscriber: SubscriberWithUpdate<ReadResult, ReadResult>) {
        subscribers.add(subscriber)
    }

    fun unsubscribe(subscriber: SubscriberWithUpdate<ReadResult, ReadResult>) {
        subscribers.remove(subscriber)
    }

    fun start() {
        // Runs on the background scope and dispatcher, so chip I/O stays off the caller's thread.
        job = scopeProvider.backgroundScope.launch(scopeProvider.backgroundDispatcher) {
            val results = mutableListOf<ReadResult>()
            // Records, then forwards, each step; ensureActive throws CancellationException once
            // the job is cancelled.
            val report: (ReadResult) -> Unit = { result ->
                ensureActive()
                results.add(result)
                subscribers.forEach { it.onUpdate(result) }
            }
            // results is shared: report appends to it, and read copies it into each
            // EmrtdDataModel, so a model holds every step reported before it.
            val final = read(report, results)
            // A cancel during the last step suppresses the final result.
            ensureActive()
            subscribers.forEach { it.onResult(final) }
        }
    }

    fun cancel() {
        job?.cancel()
    }

    /**
     * Returns DONE with ERROR, carrying only the steps so far, if the reader cannot be made,
     * access control fails or a read throws; otherwise it runs every check and returns DONE with
     * the combined verdict.
     */
    private fun read(report: (ReadResult) -> Unit, results: List<ReadResult>): ReadResult {
        val reader = try {
            passportFactory.createReader(tagAccessSpec)
        } catch (e: Exception) {
            Log.e(TAG, "chip connection failed", e)
            // A reader creation failure is reported as INIT, and there is no reader to close.
            report(ReadResult(ReadState.INIT, Verdict.ERROR, e))
            return ReadResult(ReadState.DONE, Verdict.ERROR, EmrtdDataModel(results.toList(), null, null))
        }
        // The outer try closes the reader in finally on every path that follows.
        try {
            try {
                reader.doAccessControl()
                report(ReadResult(ReadState.BAC_CHECK, Verdict.SUCCESSFUL))
            } catch (e: Exception) {
                Log.e(TAG, "access control failed", e)
                report(ReadResult(ReadState.BAC_CHECK, Verdict.ERROR, e))
                return ReadResult(ReadState.DONE, Verdict.ERROR, EmrtdDataModel(results.toList(), null, null))
            }

            // The SOD is read first because its hash table decides which data groups exist.
            val sod = SODFile(ByteArrayInputStream(reader.readFile(PassportService.EF_SOD)))
            // A TreeMap keeps the data groups in ascending order, which details passes on as the
            // list of groups read.
            val files = TreeMap<Int, ByteArray>()
            for (dataGroup in sod.dataGroupHashes.keys) {
                // Only groups the SOD lists are read, and of those only 1, 11, 12 and 15, plus 2
                // when face download is requested; e.g. a SOD listing 1, 2, 14 and 15 without face
                // download reads 1 and 15.
                if (dataGroup in READ_DATA_GROUPS || (dataGroup == 2 && tagAccessSpec.downloadFaceImage)) {
                    files[dataGroup] = reader.readFile(LDSFileUtil.lookupFIDByDataGroupNumber(dataGroup))
                }
            }
            // Without DG1 the exception goes to the outer catch and ends the read as ERROR.
            val dg1Bytes = files[1] ?: throw IllegalStateException("The chip has no DG1")
            val details = details(files)
            report(ReadResult(ReadState.READ_DATA_GROUPS, Verdict.SUCCESSFUL, details))

            // A FAILED verdict does not stop the read; each later check still runs and is
            // reported.
            report(hashCheck(sod, files))
            val dsc = sod.docSigningCertificate
            report(ReadResult(ReadState.PASSIVE_AUTH_DSC_CHECK, dscCheck(sod, dsc)))
            report(ReadResult(ReadState.PASSIVE_AUTH_ROOT_CERT_CHECK, rootCertCheck(dsc, reader)))
            report(ReadResult(ReadState.ACTIVE_AUTH_CHECK, activeAuthentication(reader, files)))

            // The MRZ text has its line breaks removed, e.g. two 44-character lines become one
            // 88-character string.
            val model = EmrtdDataModel(results.toList(), details, DG1File(ByteArrayInputStream(dg1Bytes)).mrzInfo.toString().replace("\n", ""))
            // Any step whose isFail or isError() holds makes the whole read FAILED.
            val verdict = if (results.any { it.isFail || it.isError() }) Verdict.FAILED else Verdict.SUCCESSFUL
            return ReadResult(ReadState.DONE, verdict, model)
        } catch (e: Exception) {
            Log.e(TAG, "chip read failed", e)
            // Any other exception, such as a missing DG1 or a file read error, is reported under
            // READ_DATA_GROUPS.
            report(ReadResult(ReadState.READ_DATA_GROUPS, Verdict.ERROR, e))
            return ReadResult(ReadState.DONE, Verdict.ERROR, EmrtdDataModel(results.toList(), null, null))
        } finally {
            reader.close()
        }
    }

    /**
     * Each part comes only from a group that was read; a missing group leaves its part null, e.g.
     * without DG12 there is no issue date.
     */
    private fun details(files: SortedMap<Int, ByteArray>): PassportDataDetails {
        val mrzInfo = files[1]?.let { DG1File(ByteArrayInputStream(it)).mrzInfo }
        val personal = files[11]?.let { PassportDataDetails.PersonalDetails(DG11File(ByteArrayInputStream(it)).placeOfBirth) }
        val document = files[12]?.let { bytes ->
            val issued = DG12File(ByteArrayInputStream(bytes)).dateOfIssue
            // The issue date text is parsed as yyyyMMdd with the US locale; text in another form
            // throws ParseException, which ends the read as ERROR.
            PassportDataDetails.DocumentDetails(issued?.let { SimpleDateFormat("yyyyMMdd", Locale.US).parse(it) })
        }
        // Only the first image of the first face is kept; none gives null.
        val face = files[2]?.let { bytes ->
            DG2File(ByteArrayInputStream(bytes)).faceInfos.firstOrNull()?.faceImageInfos?.firstOrNull()?.imageInputStream?.use { it.readBytes() }
        }
        return PassportDataDetails(mrzInfo, personal, document, face, files.keys.toList())
    }

    /**
     * Every data group read must hash to the value the SOD holds; a data group the SOD lists but
     * that was not read is NOT_AVAILABLE.
     */
    private fun hashCheck(sod: SODFile, files: SortedMap<Int, ByteArray>): ReadResult {
        // The SOD names the digest algorithm; one MessageDigest is reused because digest() resets
        // it after each call.
        val digest = MessageDigest.getInstance(sod.digestAlgorithm)
        val verdicts: SortedMap<Int, Verdict> = TreeMap()
        for ((dataGroup, expected) in sod.dataGroupHashes) {
            val bytes = files[dataGroup]
            verdicts[dataGroup] = when {
                bytes == null -> Verdict.NOT_AVAILABLE
                // MessageDigest.isEqual compares the whole arrays in time that does not depend on
                // where they differ.
                MessageDigest.isEqual(digest.digest(bytes), expected) -> Verdict.SUCCESSFUL
                else -> Verdict.FAILED
            }
        }
        // NOT_AVAILABLE groups do not fail the check; e.g. verdicts 1 SUCCESSFUL, 2 NOT_AVAILABLE
        // and 15 FAILED give FAILED.
        val verdict = if (verdicts.values.any { it == Verdict.FAILED }) Verdict.FAILED else Verdict.SUCCESSFUL
        return ReadResult(ReadState.PASSIVE_AUTH_HASH_CHECK, verdict, verdicts)
    }

    private fun dscCheck(sod: SODFile, dsc: X509Certificate?): Verdict {
        // A SOD without a document signer certificate fails the check outright.
        dsc ?: return Verdict.FAILED
        return try {
            val encryption = sod.digestEncryptionAlgorithm
            // Builds a JCA name when the SOD gives only the key algorithm: e.g. digest "SHA-256"
            // with encryption "RSA" gives "SHA256withRSA"; a name already holding "with" is used
            // as it is.
            val algorithm = if (encryption.contains("with", ignoreCase = true)) {
                encryption
            } else {
                sod.signerInfoDigestAlgorithm.replace("-", "") + "with" + encryption
            }
            val signature = Signature.getInstance(algorithm)
            // Signature parameters are set only when the SOD carries them.
            sod.digestEncryptionAlgorithmParams?.let { signature.setParameter(it) }
            signature.initVerify(dsc.publicKey)
            // The signature covers the SOD's signed content, and encryptedDigest is the signature
            // checked against it.
            signature.update(sod.eContent)
            if (signature.verify(sod.encryptedDigest)) Verdict.SUCCESSFUL else Verdict.FAILED
        } catch (e: Exception) {
            Log.e(TAG, "document signer check failed", e)
            Verdict.FAILED
        }
    }

    /**
     * The DSC must be valid now and signed by one of the store's certificates for the document's
     * country. With no certificates loaded at all the check cannot be made.
     */
    private fun rootCertCheck(dsc: X509Certificate?, reader: PassportReader): Verdict {
        if (certificateModel.isEmpty) return Verdict.NOT_AVAILABLE
        // A missing DSC fails, unlike an empty store, which is NOT_AVAILABLE.
        dsc ?: return Verdict.FAILED
        try {
            // Validity is checked at the reader's time model rather than at a clock read here.
            dsc.checkValidity(reader.timeModel.now())
        } catch (e: Exception) {
            return Verdict.FAILED
        }
        // The store is looked up by the ISO3 country of the access spec; any stops at the first
        // root that verifies the DSC, and a root that rejects it is skipped.
        val signed = certificateModel[tagAccessSpec.countryIso3].any { root ->
            try {
                dsc.verify(root.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
        return if (signed) Verdict.SUCCESSFUL else Verdict.FAILED
    }

    /**
     * A chip with an RSA key in DG15 must sign a fresh challenge with it (ISO 9796-2, SHA-1);
     * without DG15, or with another kind of key, the check is not made.
     */
    private fun activeAuthentication(reader: PassportReader, files: SortedMap<Int, ByteArray>): Verdict {
        val dg15 = files[15] ?: return Verdict.NOT_AVAILABLE
        val key = DG15File(ByteArrayInputStream(dg15)).publicKey as? RSAPublicKey ?: return Verdict.NOT_AVAILABLE
        return try {
            // Eight fresh random bytes per read, so a response recorded for an earlier challenge
            // does not match.
            val challenge = ByteArray(8).also { SecureRandom().nextBytes(it) }
            val response = reader.doActiveAuthentication(key, challenge)
            // ISO 9796-2 verifier with implicit trailer; init(false, ...) selects verification
            // with the public key.
            val verifier = ISO9796d2Signer(RSAEngine(), SHA1Digest(), true)
            verifier.init(false, RSAKeyParameters(false, key.modulus, key.publicExponent))
            // The recovered part of the message is fed first, then the challenge completes the
            // message before the signature is checked.
            verifier.updateWithRecoveredMessage(response)
            verifier.update(challenge, 0, challenge.size)
            if (verifier.verifySignature(response)) Verdict.SUCCESSFUL else Verdict.FAILED
        } catch (e: Exception) {
            Log.e(TAG, "active authentication failed", e)
            Verdict.FAILED
        }
    }

    private companion object {
        private const val TAG = "PassportAuthenticator"
        /**
         * Groups read whenever the SOD lists them; DG2 is added only when downloadFaceImage is
         * set.
         */
        private val READ_DATA_GROUPS = setOf(1, 11, 12, 15)
    }
}
