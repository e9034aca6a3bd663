package com.ixrerex.core.extraction.nfc.core.communication

import android.nfc.tech.IsoDep
import com.ixrerex.core.models.TimeModel
import org.jmrtd.BACKey
import org.jmrtd.PassportService
import java.security.PublicKey

/**
 * Reads the chip through jmrtd: selects the passport applet and runs BAC with the keys from the
 * document's MRZ (number, date of birth, date of expiry).
 */
internal class NfcPassportReader(
    private val passportService: PassportService,
    private val accessSpec: TagAccessSpec,
    private val isoDep: IsoDep,
    override val timeModel: TimeModel
) : PassportReader {

    override fun doAccessControl() {
        isoDep.timeout = TIMEOUT_MILLIS
        passportService.open()
        passportService.sendSelectApplet(false)
        passportService.doBAC(BACKey(accessSpec.idNumber, accessSpec.dateOfBirth, accessSpec.dateOfExpiry))
    }

    override fun readFile(fileId: Short): ByteArray =
        passportService.getInputStream(fileId, PassportService.DEFAULT_MAX_BLOCKSIZE).use { it.readBytes() }

    override fun doActiveAuthentication(publicKey: PublicKey, challenge: ByteArray): ByteArray =
        passportService.doAA(publicKey, "SHA-1", "SHA1WithRSA/ISO9796-2", challenge).response

    override fun close() {
        passportService.close()
    }

    private companion object {
        private const val TIMEOUT_MILLIS = 10_000
    }
}
