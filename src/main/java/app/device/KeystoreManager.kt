/*
 * Keeps an RSA key pair and named AES keys in a keystore file under the app's files directory, and
 * uses them for AES-GCM, RSA encryption, and RSA signing and verification. The constructor loads
 * the file once, and each method that changes an entry and then calls saveKeyStore rewrites the
 * whole file. AES keys stored by alias are kept as certificate entries: createFakeCertificate
 * embeds the padded key in a placeholder certificate, and deriveAesKey pulls it back out before
 * encryptAesGcmByAlias or decryptAesGcmByAlias use it. Most public methods lock the instance, and
 * dispatch repeats the same operations behind numeric operation codes reached through invoke.
 */
package app.device

import android.content.Context
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.RSAKeyGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/**
 * Implements CryptoApi over one KeyStore instance that lives as long as this object; the RSA pair
 * sits under rsaKeyAlias and each AES key under its caller's alias, all in the same store.
 */
class KeystoreManager(private val appContext: Context) : CryptoApi {
    /**
     * Uses the platform's default keystore type; entries carry no password, and the store is
     * loaded and stored with a null password.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())

    init {
        // The path must match saveKeyStore and dispatch case 7, which write the same file name
        // under filesDir.
        val keyStoreFile = File(appContext.filesDir.path + "/$keystoreFileName")
        if (!keyStoreFile.exists()) {
            // A missing file yields an empty store; load(null) is required before any entry can be
            // read or set.
            keyStore.load(null)
        } else {
            // Reads back whatever the last saveKeyStore wrote; a file that cannot be parsed makes
            // construction throw.
            FileInputStream(keyStoreFile).use { keyStore.load(it, null) }
        }
    }

    /**
     * Shared by session-key and IV generation; every use of it shown here runs under the instance
     * lock.
     */
    private val random = SecureRandom()

    /**
     * Replaces any entry under rsaKeyAlias with a new 2048-bit pair using public exponent 65537
     * (F4), then persists the store.
     */
    @Synchronized
    override fun createRsaKey() {
        val generator = KeyPairGenerator.getInstance(rsaAlgorithm)
        generator.initialize(RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
        val keyPair = generator.generateKeyPair()

        val calendar = Calendar.getInstance()
        // The validity window starts 26 hours back, so the certificate is already valid for a
        // device clock up to 26 hours behind, and ends 100 years ahead.
        calendar.add(Calendar.HOUR_OF_DAY, -26)
        val before = calendar.time
        val after = Calendar.getInstance()
        after.add(Calendar.YEAR, 100)

        // A private-key entry needs a certificate chain; this self-signed certificate carries the
        // public key with serial 1 and fixed subject and issuer names.
        val builder = JcaX509v3CertificateBuilder(
            X500Name("CN=Subject"),
            BigInteger.ONE,
            before,
            after.time,
            X500Name("CN=CA"),
            keyPair.public
        )
        val signer = JcaContentSignerBuilder(rsaSha256Algorithm).build(keyPair.private)
        val holder = builder.build(signer)
        val certificate = JcaX509CertificateConverter().getCertificate(holder)

        // The null password matches loadPrivateKey, which reads the key back with null.
        keyStore.setKeyEntry(rsaKeyAlias, keyPair.private, null, arrayOf(certificate))
        saveKeyStore(appContext, keyStore)
        // Reading the key and certificate back makes the call throw IllegalArgumentException at
        // once if the entry is not there; the returned values are discarded.
        loadPrivateKey()
        getPublicKey()
    }

    @Synchronized
    override fun clear() {
        // toList copies the alias enumeration first, so no entry is deleted while that enumeration
        // is still being walked; the save then empties the file as well.
        keyStore.aliases().toList().forEach { keyStore.deleteEntry(it) }
        saveKeyStore(appContext, keyStore)
    }

    @Synchronized
    override fun deleteRsaKey() {
        // Checking first makes a call on an absent alias a no-op; the removal stays in memory
        // until a later call saves the store.
        if (keyStore.containsAlias(rsaKeyAlias)) {
            keyStore.deleteEntry(rsaKeyAlias)
        }
    }

    /**
     * Each call makes a fresh 256-bit key and 12-byte IV; the caller must keep both from the
     * returned EncryptedPayload, because nothing is written to the keystore.
     */
    @Synchronized
    override fun encryptAesGcm(data: ByteArray): EncryptedPayload {
        val generator = KeyGenerator.getInstance(aesAlgorithm)
        generator.init(aesKeySizeBits, random)
        val secretKey = generator.generateKey()

        val cipher = Cipher.getInstance(gcmTransformation)

        val randomIv = ByteArray(gcmIvLength)
        random.nextBytes(randomIv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(gcmTagBits, randomIv))
        // doFinal appends the 16-byte GCM tag to the ciphertext, so 10 plaintext bytes give 26
        // output bytes.
        return EncryptedPayload(randomIv, secretKey, cipher.doFinal(data))
    }

    /**
     * Reverses encryptAesGcm with the key and IV from its payload; a wrong key, wrong IV or
     * altered data makes doFinal throw AEADBadTagException instead of returning bytes.
     */
    @Synchronized
    override fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(gcmTransformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(gcmTagBits, iv))
        return cipher.doFinal(data)
    }

    /**
     * publicKeyBytes must be a DER X.509 SubjectPublicKeyInfo, as PublicKey.getEncoded gives for
     * RSA keys; the CipherSpec supplies the transformation and parameters, which must match those
     * given to decryptRsa on the receiving side.
     */
    @Synchronized
    override fun encryptRsa(publicKeyBytes: ByteArray, data: ByteArray, forPublicKey: CipherSpec): ByteArray {
        val spec = X509EncodedKeySpec(publicKeyBytes)
        val kf = KeyFactory.getInstance(rsaAlgorithm)
        val publicKey = kf.generatePublic(spec)

        val cipher = Cipher.getInstance(forPublicKey.transformation())
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, forPublicKey.parameterSpec())
        return cipher.doFinal(data)
    }

    /**
     * Checks a PKCS#1 v1.5 SHA-256 signature against the supplied public key; a mismatch returns
     * false, while key bytes that cannot be parsed make generatePublic throw.
     */
    @Synchronized
    override fun verifyRsaSha256(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        val spec = X509EncodedKeySpec(publicKeyBytes)
        val kf = KeyFactory.getInstance(rsaAlgorithm)
        val publicKey = kf.generatePublic(spec)
        val signature = Signature.getInstance(sha256WithRsaAlgorithm)
        signature.initVerify(publicKey)
        signature.update(data)
        return signature.verify(signatureBytes)
    }

    /**
     * Decrypts with the stored private key, so createRsaKey must have run first; otherwise
     * loadPrivateKey throws IllegalArgumentException.
     */
    @Synchronized
    override fun decryptRsa(data: ByteArray, forPrivateKey: CipherSpec): ByteArray {
        val privateKey = loadPrivateKey()
        val cipher = Cipher.getInstance(forPrivateKey.transformation())
        cipher.init(Cipher.DECRYPT_MODE, privateKey, forPrivateKey.parameterSpec())
        return cipher.doFinal(data)
    }

    /**
     * Signs with RSA-PSS over SHA-256 through a new BouncyCastle provider instance passed
     * directly, so the provider does not have to be registered globally.
     */
    @Synchronized
    override fun signPss(data: ByteArray): ByteArray {
        val privateKey = loadPrivateKey()
        val signer = Signature.getInstance(pssSignatureAlgorithm, BouncyCastleProvider())
        signer.initSign(privateKey)
        signer.update(data)
        return signer.sign()
    }

    /**
     * Uses the same algorithm and provider as signPss, so it accepts signPss output when given the
     * matching public key bytes.
     */
    @Synchronized
    override fun verifyPss(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        val signature = Signature.getInstance(pssSignatureAlgorithm, BouncyCastleProvider())
        signature.initVerify(publicKeyBytes.toPublicKey())
        signature.update(data)
        return signature.verify(signatureBytes)
    }

    /**
     * Does nothing if the alias already holds any entry, the RSA alias included; otherwise the new
     * 256-bit key is stored as a certificate entry and the file is rewritten.
     */
    @Synchronized
    override fun generateAesKey(keyAlias: String) {
        if (!keyStore.containsAlias(keyAlias)) {
            val generator = KeyGenerator.getInstance(aesAlgorithm)
            generator.init(aesKeySizeBits)
            val secretKey = generator.generateKey()
            storeAesKey(keyAlias, secretKey)
            saveKeyStore(appContext, keyStore)
        }
    }

    /**
     * Not locked; the public key comes from the certificate stored beside the private key in
     * createRsaKey.
     */
    override fun getPublicKey(): PublicKey {
        val certificate = keyStore.getCertificate(rsaKeyAlias) ?: throw IllegalArgumentException("RSA key not found")
        return certificate.publicKey
    }

    /**
     * The removal stays in memory; the file keeps the entry until a later call runs saveKeyStore.
     */
    @Synchronized
    override fun deleteAesKey(keyAlias: String) {
        keyStore.deleteEntry(keyAlias)
    }

    /**
     * Expects the layout encryptAesGcmByAlias produces: a 12-byte IV, then ciphertext with its
     * 16-byte tag. For a 38-byte input the IV is bytes 0 to 11 and doFinal reads the remaining 26
     * bytes, returning 10 plaintext bytes.
     */
    @Synchronized
    override fun decryptAesGcmByAlias(keyAlias: String, data: ByteArray): ByteArray {
        // getCertificate returns null for an unknown alias, and !! then throws
        // NullPointerException.
        val secretKey = deriveAesKey(keyStore.getCertificate(keyAlias)!!)
        val cipher = Cipher.getInstance(gcmTransformation)
        val gcmSpec = GCMParameterSpec(gcmTagBits, data, 0, gcmIvLength)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)
        return cipher.doFinal(data, gcmIvLength, data.size - gcmIvLength)
    }

    @Synchronized
    override fun encryptAesGcmByAlias(keyAlias: String, data: ByteArray): ByteArray {
        val secretKey = deriveAesKey(keyStore.getCertificate(keyAlias)!!)

        val cipher = Cipher.getInstance(gcmTransformation)
        val iv = ByteArray(gcmIvLength)
        random.nextBytes(iv)

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(gcmTagBits, iv))
        // getOutputSize adds the 16-byte tag, so 10 input bytes need 26, and the buffer is 38
        // bytes with the IV in front.
        val encrypted = ByteArray(gcmIvLength + cipher.getOutputSize(data.size))
        System.arraycopy(iv, 0, encrypted, 0, gcmIvLength)
        // doFinal writes ciphertext and tag right after the IV, so the returned array alone is
        // enough for decryptAesGcmByAlias.
        cipher.doFinal(data, 0, data.size, encrypted, gcmIvLength)
        return encrypted
    }

    // The AES key sits Base64-encoded between the "XXX" markers of the stored placeholder certificate.
    @Synchronized
    private fun deriveAesKey(certificate: Certificate): SecretKey {
        // Re-encodes the stored certificate's DER as Base64; recovery depends on this text
        // reproducing the marker characters that createFakeCertificate wrote.
        val packageName = Base64.encodeToString(certificate.encoded, Base64.DEFAULT)
        // fragments[1] is the text between the first and second markers; with fewer than two
        // markers the index throws.
        val fragments = packageName.split("XXX").dropLastWhile { it.isEmpty() }.toTypedArray()
        // DEFAULT encoding inserts line breaks, so they are stripped before decoding; dropping 28
        // bytes removes the zero padding added in createFakeCertificate, leaving 32 bytes for a
        // 256-bit key.
        val secret = Base64Utils.decode(fragments[1].replace("\n", "")).dropLast(28).toByteArray()
        return SecretKeySpec(secret, aesAlgorithm)
    }
    private fun storeAesKey(keyAlias: String, key: SecretKey) {
        // A certificate entry needs no password, and deriveAesKey reads it back through
        // getCertificate.
        keyStore.setCertificateEntry(keyAlias, createFakeCertificate(key.encoded))
    }

    private fun saveKeyStore(context: Context, store: KeyStore) {
        val keyStoreFilePath = context.filesDir.path + "/$keystoreFileName"
        // Writes the whole store over the previous file, with a null password to match the load in
        // init.
        FileOutputStream(keyStoreFilePath).use { store.store(it, null) }
    }

    // Wraps the padded key bytes in a placeholder certificate so it can be kept as a certificate entry.
    private fun createFakeCertificate(secret: ByteArray): Certificate {
        // This count of zero bytes must equal the 28 that deriveAesKey drops, or the recovered key
        // would have the wrong length.
        val maxField = 28
        // 32 key bytes plus 28 zeros make 60 bytes, a multiple of 3, so the Base64 text is exactly
        // 80 characters and needs no padding.
        val padded = Base64.encode(secret + ByteArray(maxField), Base64.NO_PADDING or Base64.NO_WRAP)

        ByteArrayOutputStream().use { buffer ->
            buffer.write(certHeader)
            // The padded key goes between the header, which ends with the first marker, and the
            // footer, which begins with a line break and the second marker.
            buffer.write(padded)
            buffer.write(certFooter)
            ByteArrayInputStream(buffer.toByteArray()).use { inputStream ->
                val certFactory = CertificateFactory.getInstance(x509Type)
                // The assembled PEM must parse as a certificate; if it does not,
                // generateCertificate throws CertificateException and no key is stored.
                return certFactory.generateCertificate(inputStream)
            }
        }
    }

    /**
     * Reads the entry written by createRsaKey with a null password; the cast fails if the alias
     * holds a different kind of key.
     */
    private fun loadPrivateKey(): PrivateKey {
        val key = keyStore.getKey(rsaKeyAlias, null) ?: throw IllegalArgumentException("RSA key not found")
        return key as PrivateKey
    }

    /**
     * Performs the same DER X.509 decoding that encryptRsa and verifyRsaSha256 do inline.
     */
    private fun ByteArray.toPublicKey(): PublicKey {
        val spec = X509EncodedKeySpec(this)
        val kf = KeyFactory.getInstance(rsaAlgorithm)
        return kf.generatePublic(spec)
    }

    /**
     * Algorithm names, sizes and certificate text shared by the methods and by dispatch.
     */
    companion object {
        private const val x509Type = "X.509"
        private const val gcmTransformation: String = "AES/GCM/NoPadding"
        private const val aesAlgorithm: String = "AES"
        private const val keystoreFileName = "keystore.jks"

        private const val noPadding = "NoPadding"

        private val utf8Charset: Charset = Charset.forName("UTF-8")

        /**
         * Resolved only through the BouncyCastle provider passed to Signature.getInstance in
         * signPss, verifyPss and their dispatch branches.
         */
        private const val pssSignatureAlgorithm = "SHA256WithRSA/PSS"
        private const val rsaSha256Algorithm = "SHA256WithRSAEncryption"

        private const val aesKeySizeBits = 256
        private const val gcmMode = "GCM"
        private const val sha256WithRsaAlgorithm = "SHA256withRSA"
        private const val rsaAlgorithm = "RSA"
        private const val rsaKeyAlias = "SDK_RSA_KEYS"

        /**
         * Every GCM operation here uses a 12-byte IV and a 128-bit tag; the ByAlias data layout
         * depends on the 12.
         */
        private const val gcmIvLength = 12
        private const val gcmTagBits = 128

        private const val rsaKeySize = 2048
        /**
         * PEM text that createFakeCertificate places before the key; it ends with the first marker
         * that deriveAesKey splits on.
         */
        private val certHeader =  """-----BEGIN CERTIFICATE-----
MIICkjCCAfugAwIBAgIBADANBgkqhkiG9w0BAQIFADA7MQswCQYDVQQGEwJVUzEN
MAsGA1UEChMESmF2YTEdMBsGA1UECxMUU3VuSlNTRSBUZXN0IFNlcml2Y2UwHhcN
MTExMTE4MTExNDA0WhcNMzIxMDI4MTExNDA0WjA7MQswCQYDVQQGEwJVUzENMAsG
A1UEChMESmF2YTEdMBsGA1UECxMUU3VuSlNTRSBUZXN0IFNlcml2Y2UwgZ8wDQYJ
KoZIhvcNAQEBBQADgY0AMIGJAoGBAPGyB9tugUGgxtdeqe0qJEwf9x1Gy4BOi1yR
wzDZY4H5LquvIfQ2V3J9X1MQENVsFvkvp65ZcFcy+ObOucXUUPFcd/iw2DVb5QXA
ffyeVqWD56GPi8Qe37wrJO3L6fBhN9oxp/BbdRLgjU81zx8qLEyPODhPMxV4OkcA
SDwZTSxxAgMBAAGjgaUwgaIwHQYDVR0OBBYEFLOAtr/YrYj9H04EDLA0fd14jisF
MGMGA1UdIwRcMFqAFLOAtr/YrYj9H04EDLA0fd14jisFoT+kPTA7MQswCQYDVQQG
EwJVUzENMAsGA1UEChMESmF2YTEdMBsGA1UECxMUU3VuSlNTRSBUZXN0IFNlcml2
Y2WCAQAwDwYDVR0TAQH/BAUwAwEB/zALBgNVHQ8EBAMCAQYwDQYJKoZIhvcNAQEC
BQADgYEAr8ExpXu/FTIRiMzPm0ubqwME4lniilwQUiEOD/4BQADgYEAr8ExpXu/F
TIRiMzPmubZZZZZZZZZZZZZZXXX
""".toByteArray(utf8Charset)

        /**
         * The leading line break and marker close off the key text, and the rest completes the PEM
         * block.
         */
        private val certFooter = "\nXXXRGvtM=\n-----END CERTIFICATE-----".toByteArray(utf8Charset)
    }

    // Routes an operation number to its implementation; the divisor is derived from DispatchKey.
    private fun dispatch(cmdId: Int, vararg a: Any?): Any? {
        val key = DispatchKey.value()
        val seed = 0x8EE9E238.toInt()
        // Kotlin's % takes the sign of cmdId, so a negative cmdId gives a negative op and falls to
        // the else branch, which returns null; a zero divisor throws ArithmeticException. With a
        // divisor of 2000, cmdId 2306 would give op 306.
        val op = cmdId % (key xor seed)
        // Each branch repeats a public method's body with arguments taken by position from a and
        // cast to the expected type, so a wrong type throws ClassCastException and a short array
        // throws ArrayIndexOutOfBoundsException.
        return when (op) {


            // Same as generateAesKey, with a[0] as the alias.
            306 -> {
                val keyAlias = a[0] as String
                synchronized(this){
                    if (!keyStore.containsAlias(keyAlias)) {
                        val generator = KeyGenerator.getInstance(aesAlgorithm)
                        generator.init(aesKeySizeBits)
                        val secretKey = generator.generateKey()
                        storeAesKey(keyAlias, secretKey)
                        saveKeyStore(appContext, keyStore)
                    }
                }
                null
            }

            // Same as signPss on a[0].
            997 -> {
                val data = a[0] as ByteArray
                synchronized(this){
                    val privateKey = loadPrivateKey()
                    val signer = Signature.getInstance(pssSignatureAlgorithm, BouncyCastleProvider())
                    signer.initSign(privateKey)
                    signer.update(data)
                    signer.sign()
                }
            }

            // Same as encryptAesGcm; returns an EncryptedPayload.
            1196 -> {
                val data = a[0] as ByteArray
                synchronized(this){
                    val generator = KeyGenerator.getInstance(aesAlgorithm)
                    generator.init(aesKeySizeBits, random)
                    val secretKey = generator.generateKey()
                    val cipher = Cipher.getInstance(gcmTransformation)
                    val randomIv = ByteArray(gcmIvLength)
                    random.nextBytes(randomIv)
                    cipher.init(
                        Cipher.ENCRYPT_MODE,
                        secretKey,
                        GCMParameterSpec(gcmTagBits, randomIv) as AlgorithmParameterSpec
                    )
                    EncryptedPayload(randomIv, secretKey, cipher.doFinal(data))
                }
            }

            // Same as encryptAesGcmByAlias, with a[0] as the alias and a[1] as the plaintext.
            1247 -> {
                val keyAlias = a[0] as String
                val data = a[1] as ByteArray
                synchronized(this){
                    val secretKey = deriveAesKey(keyStore.getCertificate(keyAlias)!!)
                    val cipher = Cipher.getInstance(gcmTransformation)
                    val iv = ByteArray(gcmIvLength)
                    random.nextBytes(iv)
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(gcmTagBits, iv))
                    val encrypted = ByteArray(gcmIvLength + cipher.getOutputSize(data.size))
                    System.arraycopy(iv, 0, encrypted, 0, gcmIvLength)
                    cipher.doFinal(data, 0, data.size, encrypted, gcmIvLength)
                    encrypted
                }
            }

            // Same as decryptAesGcm: key, IV and ciphertext in that order.
            66 -> {
                val secretKey = a[0] as SecretKey
                val iv = a[1] as ByteArray
                val data = a[2] as ByteArray
                synchronized(this){
                    val cipher = Cipher.getInstance(gcmTransformation)
                    val gcmSpec = GCMParameterSpec(gcmTagBits, iv)
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec as AlgorithmParameterSpec)
                    cipher.doFinal(data)
                }
            }

            // Same as deleteRsaKey; returns null.
            51 -> {
                synchronized(this){
                    if (keyStore.containsAlias(rsaKeyAlias)) {
                        keyStore.deleteEntry(rsaKeyAlias)
                    }
                }
                null
            }

            // Same as verifyRsaSha256: key bytes, data, then signature.
            1103 -> {
                val publicKeyBytes = a[0] as ByteArray
                val data = a[1] as ByteArray
                val signatureBytes = a[2] as ByteArray
                synchronized(this){
                    val spec = X509EncodedKeySpec(publicKeyBytes)
                    val kf = KeyFactory.getInstance(rsaAlgorithm)
                    val publicKey = kf.generatePublic(spec)
                    val signature =
                        Signature.getInstance(sha256WithRsaAlgorithm)
                    signature.initVerify(publicKey)
                    signature.update(data)
                    signature.verify(signatureBytes)
                }
            }

            // Same as createRsaKey, but returns null.
            193 -> {
                synchronized(this){
                    val generator = KeyPairGenerator.getInstance(rsaAlgorithm)
                    generator.initialize(RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    val keyPair = generator.generateKeyPair()

                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.HOUR_OF_DAY, -26)
                    val before = calendar.time
                    val after = Calendar.getInstance()
                    after.add(Calendar.YEAR, 100)

                    val builder = JcaX509v3CertificateBuilder(
                        X500Name("CN=Subject"),
                        BigInteger.ONE,
                        before,
                        after.time,
                        X500Name("CN=CA"),
                        keyPair.public
                    )
                    val signer = JcaContentSignerBuilder(rsaSha256Algorithm).build(keyPair.private)
                    val holder = builder.build(signer)
                    val certificate = JcaX509CertificateConverter().getCertificate(holder)

                    keyStore.setKeyEntry(rsaKeyAlias, keyPair.private, null, arrayOf(certificate))
                    saveKeyStore(appContext, keyStore)
                    loadPrivateKey()
                    getPublicKey()
                }
                null
            }


            // This case does the same work as storeAesKey through createFakeCertificate, and
            // takes the lock for the keystore write.
            6 -> {
                val keyAlias = a[0] as String
                val secretKey = a[1] as SecretKey
                // Uses the same 28 zero bytes as createFakeCertificate, so deriveAesKey and case 3
                // can recover the key; unlike generateAesKey, this branch does not save the file.
                val secretKeyString = Base64.encode(secretKey.encoded + ByteArray(28), Base64.NO_PADDING or Base64.NO_WRAP)

                ByteArrayOutputStream().use { buffer ->
                    buffer.write(certHeader)
                    buffer.write(secretKeyString)
                    buffer.write(certFooter)
                    ByteArrayInputStream(buffer.toByteArray()).use { inputStream ->
                        val certFactory = CertificateFactory.getInstance(x509Type)
                        val certificate = certFactory.generateCertificate(inputStream)
                        synchronized(this) { keyStore.setCertificateEntry(keyAlias, certificate) }
                    }
                }
                null
            }

            // Same as deriveAesKey applied to a[0].
            3 -> {
                val certificate = a[0] as Certificate
                synchronized(this){
                    val packageName = Base64.encodeToString(certificate.encoded, Base64.DEFAULT)
                    val fragments = packageName.split("XXX").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val secret = Base64Utils.decode(fragments[1].replace("\n", "")).dropLast(28).toByteArray()
                    SecretKeySpec(secret, aesAlgorithm)
                }
            }

            // Same as decryptRsa: ciphertext, then CipherSpec.
            620 -> {
                val data = a[0] as ByteArray
                val forPrivateKey = a[1] as CipherSpec
                synchronized(this){
                    val privateKey = loadPrivateKey()
                    val cipher = Cipher.getInstance(forPrivateKey.transformation())
                    cipher.init(Cipher.DECRYPT_MODE, privateKey, forPrivateKey.parameterSpec())
                    cipher.doFinal(data)
                }
            }

            // Same as encryptRsa: key bytes, data, then CipherSpec.
            53 -> {
                val publicKeyBytes = a[0] as ByteArray
                val data = a[1] as ByteArray
                val forPublicKey = a[2] as CipherSpec

                synchronized(this){
                    val spec = X509EncodedKeySpec(publicKeyBytes)
                    val kf = KeyFactory.getInstance(rsaAlgorithm)
                    val publicKey = kf.generatePublic(spec)

                    val cipher = Cipher.getInstance(forPublicKey.transformation())
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey, forPublicKey.parameterSpec())
                    cipher.doFinal(data)
                }
            }
            // Same as verifyPss: key bytes, data, then signature.
            64 -> {
                val publicKeyBytes = a[0] as ByteArray
                val data = a[1] as ByteArray
                val signatureBytes = a[2] as ByteArray


                synchronized(this){
                    val signature = Signature.getInstance(pssSignatureAlgorithm, BouncyCastleProvider())
                    signature.initVerify(publicKeyBytes.toPublicKey())
                    signature.update(data)
                    signature.verify(signatureBytes)
                }
            }
            // Same as getPublicKey, also without taking the lock.
            243 -> {
                val certificate = keyStore.getCertificate(rsaKeyAlias) ?: throw IllegalArgumentException("RSA key not found")
                certificate.publicKey
            }
            // Same as deleteAesKey; the file is not rewritten.
            892 -> {
                val keyAlias = a[0] as String

                synchronized(this){
                    keyStore.deleteEntry(keyAlias)
                }
                null
            }

            // Same as decryptAesGcmByAlias, expecting the IV in the first 12 bytes of a[1].
            1205 -> {
                val keyAlias = a[0] as String
                val data = a[1] as ByteArray

                synchronized(this){
                    val secretKey = deriveAesKey(keyStore.getCertificate(keyAlias)!!)
                    val cipher = Cipher.getInstance(gcmTransformation)
                    val gcmSpec = GCMParameterSpec(gcmTagBits, data, 0, gcmIvLength)
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec as AlgorithmParameterSpec)
                    cipher.doFinal(data, gcmIvLength, data.size - gcmIvLength)
                }
            }

            // Same as loadPrivateKey, without the lock.
            4 -> {
                val key = keyStore.getKey(rsaKeyAlias, null) ?: throw IllegalArgumentException("RSA key not found")
                key as PrivateKey
            }

            // Same as the toPublicKey extension on a[0].
            5 -> {
                val publicKeyBytes = a[0] as ByteArray
                val spec = X509EncodedKeySpec(publicKeyBytes)
                val kf = KeyFactory.getInstance(rsaAlgorithm)
                kf.generatePublic(spec)}

            // Same as saveKeyStore, but it writes whichever store arrives in a[1] rather than this
            // instance's store.
            7 -> {
                val context =a[0] as Context
                val store =a[1] as KeyStore
                val keyStoreFilePath = context.filesDir.path + "/$keystoreFileName"
                FileOutputStream(keyStoreFilePath).use { store.store(it, null) }
                null
            }
            else -> null
        }
    }


    /**
     * Spreads the varargs into dispatch unchanged, so the caller has to cast the result to the
     * type that the chosen branch returns.
     */
    fun invoke(cmdId: Int, vararg a: Any?): Any? = dispatch(cmdId, *a)
}
