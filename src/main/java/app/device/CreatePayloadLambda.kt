/*
 * Turns payload items into serialized request bytes. It takes the init parameters and server keys
 * from the processor's state storage and does all crypto through its CryptoApi. The body is built
 * and logged first, then compressed and encrypted. The header carries the wrapped key, the IV and
 * the device public key, and the integrity block signs text built from the ciphertext digest and
 * that header.
 */
package app.device

import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEConstants
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Builds a request envelope: the JSON body is gzip-compressed and encrypted with a fresh AES-GCM
 * key, which is wrapped with RSA to the server's encryption key; the device key signs the digest
 * with RSA-PSS.
 */
internal class CreatePayloadLambda(
    private val processor: PayloadProcessor,
    private val context: PayloadContext?,
    private val items: List<PayloadItem>,
    private val flag: Boolean,
) : suspend (CoroutineScope) -> ByteArray {

    override suspend fun invoke(scope: CoroutineScope): ByteArray {
        // Both checks run before any body is built, so an uninitialized device or missing server
        // keys throw without calling the metadata service.
        val config = processor.stateStorage.initParams
            ?: throw InMobileFailedException("The device is not initialized")
        val keys = config.serverKeys ?: throw InvalidParameterException("Invalid server keys")
        val crypto = processor.crypto.api

        val body = buildJsonObject {
            put("metadata", processor.metadataService.metadata())
            // Each item becomes a field named by its type, so a repeated type keeps only the last
            // item's data.
            putJsonObject("logs") { items.forEach { put(it.type, it.data) } }
            // Without a context, extras and disclosures are left out of the body and the header's
            // sessionId is null.
            context?.let { ctx ->
                putJsonObject("extras") { ctx.extras.forEach { (key, value) -> put(key, value) } }
                putJsonObject("disclosures") { ctx.disclosures.forEach { (key, value) -> put(key, value) } }
            }
        }.toString()
        processor.payloadDebugger.log(body)

        // encryptAesGcm returns the ciphertext together with its fresh key and IV. The key is
        // wrapped with the server key below, and the IV travels in the header.
        val encrypted = crypto.encryptAesGcm(processor.compress(body.toByteArray(Charsets.UTF_8)))
        val wrappedKey = crypto.encryptRsa(Base64Utils.decode(keys.encryptionPubKey), encrypted.secretKey.encoded, CipherSpec())
        val header = RequestBody(
            accountID = config.accountID,
            appID = config.appID,
            sessionId = context?.sessionId,
            nonce = processor.generateNonce(),
            timestamp = Instant.now().toString(),
            encryptedKey = Base64Utils.encode(wrappedKey),
            iv = Base64Utils.encode(encrypted.iv),
            publicKey = Base64Utils.encode(crypto.getPublicKey().encoded),
            sdkVersion = MMEConstants.MME_SDK_VERSION,
            registration = flag,
        )
        // The digest covers the encrypted bytes, not the plain body.
        val digest = Digests.encode(Digests.hash(encrypted.data))
        val signature = crypto.signPss(PayloadIntegrity.signedText(digest, header))
        val payload = Payload(Base64Utils.encode(encrypted.data), header, PayloadIntegrity(digest, Base64Utils.encode(signature)))
        return Json.encodeToString(PayloadSerializer, payload).toByteArray(Charsets.UTF_8)
    }
}
