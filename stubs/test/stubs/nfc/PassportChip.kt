/*
 * Stand-in for an ICAO 9303 document chip (e-passport / eID) on the NFC reader. It answers APDUs
 * as such a chip does: SELECT of the passport applet, Basic Access Control (GET CHALLENGE, MUTUAL
 * AUTHENTICATE with the keys derived from the MRZ), then secure messaging (3DES, retail MAC) for
 * SELECT FILE, READ BINARY and, with an active authentication key, INTERNAL AUTHENTICATE. Its files are built with jmrtd's own structures from the data the
 * test gives: EF.DG1 from the MRZ, EF.DG12 with the date of issue, EF.DG15 with the active authentication key, EF.SOD with the data group hashes signed by the given
 * document signer.
 */
package stubs.nfc

import net.sf.scuba.smartcards.ISO7816
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.MRZInfo
import org.bouncycastle.crypto.digests.SHA1Digest
import org.bouncycastle.crypto.engines.RSAEngine
import org.bouncycastle.crypto.params.RSAKeyParameters
import org.bouncycastle.crypto.signers.ISO9796d2Signer
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.KeyPair
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPrivateKey
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class PassportChip(
    mrzInfo: MRZInfo,
    dateOfIssue: String,
    documentSigner: PrivateKey,
    documentSignerCertificate: X509Certificate,
    private val activeAuthentication: KeyPair? = null
) {

    /**
     * Holds only EF.DG1, EF.DG12, EF.SOD and, with an active authentication key, EF.DG15. Unlike
     * an ICAO 9303 document, it has no EF.COM, so a secure-messaging SELECT of EF.COM answers 6A82
     * file not found.
     */
    private val files = HashMap<Short, ByteArray>()
    private val keySeed = Util.computeKeySeed(mrzInfo.documentNumber, mrzInfo.dateOfBirth, mrzInfo.dateOfExpiry, "SHA-1", true)
    private val random = SecureRandom()
    private var appletSelected = false
    private var challenge: ByteArray? = null
    private var sessionEnc: SecretKey? = null
    private var sessionMac: SecretKey? = null
    private var ssc = 0L
    private var selected: ByteArray? = null

    init {
        val dg1 = DG1File(mrzInfo).encoded
        val dg12 = DG12File("UTOPIA", dateOfIssue, null as List<String>?, null as String?, null as String?, null as ByteArray?, null as ByteArray?, null as String?, null as String?).encoded
        val digest = MessageDigest.getInstance("SHA-256")
        val hashes = mutableMapOf(1 to digest.digest(dg1), 12 to digest.digest(dg12))
        activeAuthentication?.let {
            val dg15 = DG15File(it.public).encoded
            hashes[15] = digest.digest(dg15)
            files[PassportService.EF_DG15] = dg15
        }
        files[PassportService.EF_DG1] = dg1
        files[PassportService.EF_DG12] = dg12
        files[PassportService.EF_SOD] = SODFile("SHA-256", "SHA256withRSA", hashes, documentSigner, documentSignerCertificate).encoded
    }

    fun transceive(command: ByteArray): ByteArray {
        val cla = command[0].toInt() and 0xff
        val ins = command[1].toInt() and 0xff
        val p1 = command[2].toInt() and 0xff
        val p2 = command[3].toInt() and 0xff
        // Only the one-byte Lc of a short APDU is read. ISO 7816-4 marks an extended-length
        // command with an Lc byte of 00 followed by two length bytes, and this stub does not parse
        // such a command as extended.
        val data = if (command.size > 5) command.copyOfRange(5, 5 + (command[4].toInt() and 0xff)) else ByteArray(0)
        if (cla and 0x0c == 0x0c) {
            return secureMessaging(command, ins, p1, p2, data)
        }
        return when (ins) {
            0xa4 -> if (p1 == 0x04 && data.contentEquals(APPLET)) {
                appletSelected = true
                sw(ISO7816.SW_NO_ERROR)
            } else {
                sw(ISO7816.SW_FILE_NOT_FOUND)
            }
            0x84 -> if (appletSelected) {
                challenge = ByteArray(8).also { random.nextBytes(it) }
                challenge!! + sw(ISO7816.SW_NO_ERROR)
            } else {
                sw(ISO7816.SW_CONDITIONS_NOT_SATISFIED)
            }
            0x82 -> mutualAuthenticate(data)
            else -> sw(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        }
    }

    private fun mutualAuthenticate(data: ByteArray): ByteArray {
        val rndIcc = challenge ?: return sw(ISO7816.SW_CONDITIONS_NOT_SATISFIED)
        challenge = null
        val kEnc = Util.deriveKey(keySeed, Util.ENC_MODE)
        val kMac = Util.deriveKey(keySeed, Util.MAC_MODE)
        if (data.size != 40) return sw(ISO7816.SW_WRONG_LENGTH)
        val eIfd = data.copyOfRange(0, 32)
        if (!MessageDigest.isEqual(mac(kMac, Util.pad(eIfd, 8)), data.copyOfRange(32, 40))) {
            return sw(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        }
        val s = cipher(Cipher.DECRYPT_MODE, kEnc, eIfd)
        val rndIfd = s.copyOfRange(0, 8)
        if (!MessageDigest.isEqual(s.copyOfRange(8, 16), rndIcc)) {
            return sw(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        }
        val kIfd = s.copyOfRange(16, 32)
        val kIcc = ByteArray(16).also { random.nextBytes(it) }
        val eIcc = cipher(Cipher.ENCRYPT_MODE, kEnc, rndIcc + rndIfd + kIcc)
        val seed = ByteArray(16) { (kIfd[it].toInt() xor kIcc[it].toInt()).toByte() }
        sessionEnc = Util.deriveKey(seed, Util.ENC_MODE)
        sessionMac = Util.deriveKey(seed, Util.MAC_MODE)
        ssc = toLong(rndIcc.copyOfRange(4, 8) + rndIfd.copyOfRange(4, 8))
        return eIcc + mac(kMac, Util.pad(eIcc, 8)) + sw(ISO7816.SW_NO_ERROR)
    }

    private fun secureMessaging(command: ByteArray, ins: Int, p1: Int, p2: Int, data: ByteArray): ByteArray {
        val enc = sessionEnc ?: return sw(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        val macKey = sessionMac!!
        ssc++
        var do87: ByteArray? = null
        var do97: ByteArray? = null
        var do8e: ByteArray? = null
        var offset = 0
        while (offset < data.size) {
            val tag = data[offset].toInt() and 0xff
            val (length, lengthSize) = readLength(data, offset + 1)
            val end = offset + 1 + lengthSize + length
            val whole = data.copyOfRange(offset, end)
            when (tag) {
                0x87 -> do87 = whole
                0x97 -> do97 = whole
                0x8e -> do8e = whole
            }
            offset = end
        }
        val header = Util.pad(command.copyOfRange(0, 4), 8)
        val macInput = Util.pad(longBytes(ssc) + header + (do87 ?: ByteArray(0)) + (do97 ?: ByteArray(0)), 8)
        // On a missing or wrong MAC, this stub drops the session keys and returns a plain 6982.
        // ICAO 9303 chips answer such secure-messaging errors with 6987 or 6988.
        if (do8e == null || !MessageDigest.isEqual(mac(macKey, macInput), do8e.copyOfRange(2, 10))) {
            sessionEnc = null
            sessionMac = null
            return sw(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        }
        val plain = do87?.let { Util.unpad(cipher(Cipher.DECRYPT_MODE, enc, it.copyOfRange(it.size - contentLength(it) + 1, it.size))) }
        val le = do97?.let { (it[2].toInt() and 0xff).let { v -> if (v == 0) 256 else v } } ?: 0
        var answer = ByteArray(0)
        val status = when (ins) {
            0xa4 -> {
                val fid = plain?.takeIf { p1 == 0x02 && it.size == 2 }?.let { (((it[0].toInt() and 0xff) shl 8) or (it[1].toInt() and 0xff)).toShort() }
                selected = fid?.let { files[it] }
                if (selected != null) ISO7816.SW_NO_ERROR else ISO7816.SW_FILE_NOT_FOUND
            }
            0xb0 -> {
                val file = selected
                val start = ((p1 and 0x7f) shl 8) or p2
                when {
                    // In ISO 7816-4, setting bit 8 of P1 in READ BINARY names a file by its short
                    // identifier. This stub does not support that form and answers 6985 instead of
                    // reading the file.
                    file == null || p1 and 0x80 != 0 -> ISO7816.SW_CONDITIONS_NOT_SATISFIED
                    start >= file.size -> ISO7816.SW_WRONG_P1P2
                    else -> {
                        answer = file.copyOfRange(start, minOf(file.size, start + le))
                        ISO7816.SW_NO_ERROR
                    }
                }
            }
            0x88 -> {
                val keys = activeAuthentication
                if (keys == null || plain == null) {
                    ISO7816.SW_INS_NOT_SUPPORTED
                } else {
                    answer = internalAuthenticate(keys.private as RSAPrivateKey, plain)
                    ISO7816.SW_NO_ERROR
                }
            }
            else -> ISO7816.SW_INS_NOT_SUPPORTED
        }
        ssc++
        val response87 = if (answer.isNotEmpty()) tlv(0x87, byteArrayOf(1) + cipher(Cipher.ENCRYPT_MODE, enc, Util.pad(answer, 8))) else ByteArray(0)
        val response99 = tlv(0x99, sw(status))
        val responseMac = mac(macKey, Util.pad(longBytes(ssc) + response87 + response99, 8))
        return response87 + response99 + tlv(0x8e, responseMac) + sw(status)
    }

    /** Signs a nonce followed by the reader's challenge (ISO 9796-2 scheme 1, SHA-1, partial recovery). */
    private fun internalAuthenticate(key: RSAPrivateKey, challenge: ByteArray): ByteArray {
        val signer = ISO9796d2Signer(RSAEngine(), SHA1Digest(), true)
        signer.init(true, RSAKeyParameters(true, key.modulus, key.privateExponent))
        val nonce = ByteArray((key.modulus.bitLength() + 7) / 8 - 20 - 2).also { random.nextBytes(it) }
        signer.update(nonce, 0, nonce.size)
        signer.update(challenge, 0, challenge.size)
        return signer.generateSignature()
    }

    private fun contentLength(tlv: ByteArray) = readLength(tlv, 1).first

    private fun readLength(data: ByteArray, at: Int): Pair<Int, Int> {
        val first = data[at].toInt() and 0xff
        return when (first) {
            0x81 -> Pair(data[at + 1].toInt() and 0xff, 2)
            0x82 -> Pair(((data[at + 1].toInt() and 0xff) shl 8) or (data[at + 2].toInt() and 0xff), 3)
            else -> Pair(first, 1)
        }
    }

    private fun tlv(tag: Int, value: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(tag)
        when {
            value.size < 0x80 -> out.write(value.size)
            value.size <= 0xff -> { out.write(0x81); out.write(value.size) }
            else -> { out.write(0x82); out.write(value.size shr 8); out.write(value.size and 0xff) }
        }
        out.write(value)
        return out.toByteArray()
    }

    private fun cipher(mode: Int, key: SecretKey, data: ByteArray): ByteArray =
        Cipher.getInstance("DESede/CBC/NoPadding").apply { init(mode, key, IvParameterSpec(ByteArray(8))) }.doFinal(data)

    private fun mac(key: SecretKey, data: ByteArray): ByteArray =
        Mac.getInstance("ISO9797Alg3Mac", BC).apply { init(key) }.doFinal(data).copyOf(8)

    private fun sw(status: Short) = byteArrayOf((status.toInt() shr 8).toByte(), status.toByte())

    private fun longBytes(value: Long) = ByteArray(8) { (value shr (56 - 8 * it)).toByte() }

    private fun toLong(bytes: ByteArray) = bytes.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xff) }

    companion object {
        private val APPLET = byteArrayOf(0xa0.toByte(), 0, 0, 2, 0x47, 0x10, 1)
        private val BC = BouncyCastleProvider()

        /** The chip held to the reader; null when there is none. */
        @Volatile
        var inField: PassportChip? = null
    }
}
