/*
 * Builds outgoing payloads and reads server responses, handing each job to a lambda object that
 * runs in a coroutine scope and reaches this processor's internal collaborators. Beside that it
 * offers gzip compression, nonce generation, and response validation covering replay state, the
 * payload signature and the body digest. Replay checks read and rewrite a stored list of recent
 * message ids, so each accepted response adds an entry.
 */
package app.device

import com.belnevio.InMobileFailedException
import com.belnevio.InvalidResponseException
import com.belnevio.MMEUtilities
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.ListSerializer

class PayloadProcessor(
    internal val crypto: CryptoProvider,
    private val dataManager: DataManager,
    internal val metadataService: MetadataService,
    internal val payloadDebugger: PayloadDebugger,
    internal val remoteConfigRepo: RemoteConfigRepository,
    internal val serializer: PayloadSerializer,
    private val storage: ConfigHolder,
    internal val stateStorage: InitStore,
) {

    /**
     * The work is done by CreatePayloadLambda inside coroutineScope, so this suspends until it and
     * any children it starts finish.
     */
    suspend fun createPayload(items: List<PayloadItem>, flag: Boolean = false, context: PayloadContext? = null): ByteArray {
        return coroutineScope(CreatePayloadLambda(this, context, items, flag))
    }

    suspend fun readResponse(payload: ByteArray): ParsedResponse {
        return coroutineScope(ReadResponseLambda(this, payload))
    }

    // Random 16-character alphanumeric string.
    internal fun generateNonce(): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom()
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        // Each byte is mapped to 0..255 and reduced modulo the 62 characters, e.g. byte -1 gives
        // 255, and 255 % 62 = 7 picks 'h'.
        return bytes.indices.map { chars[(bytes[it].toInt() and 0xFF) % chars.size] }.joinToString("")
    }

    internal fun compress(data: ByteArray): ByteArray {
        try {
            return ByteArrayOutputStream().use { stream ->
                GZIPOutputStream(stream).use { gzip ->
                    gzip.write(data, 0, data.size)
                }
                // Read only after the inner use has closed the GZIP stream, which writes its
                // trailer; reading earlier would give incomplete output.
                stream.toByteArray()
            }
        } catch (e: Exception) {
            throw InMobileFailedException("Failed to compress payload", e)
        }
    }

    internal fun decompress(data: ByteArray): ByteArray {
        try {
            return ByteArrayOutputStream().use { stream ->
                GZIPInputStream(ByteArrayInputStream(data)).use { input ->
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        stream.write(buffer, 0, read)
                    }
                }
                stream.toByteArray()
            }
        } catch (e: Exception) {
            // Any failure, including malformed gzip input, is rethrown with the original exception
            // kept as its cause.
            throw InMobileFailedException("Failed to decompress payload", e)
        }
    }

    // The message id has the form "<version>.<id>"; ids seen within the allowed age are kept in storage.
    private fun checkReplay(replayDetection: ReplayDetection) {
        val parts = replayDetection.messageId.split(".")
        // Only the part before the first dot is checked as the version; the second dot-separated
        // part is the id used for duplicate detection.
        if (parts[0].toInt() < 0) {
            throw InvalidResponseException("Replay detection message version outdated")
        }
        // Defaults to 12 hours.
        val maxAge = remoteConfigRepo.replayDetectionMaxAge() ?: 43200000L
        val timestamp = MMEUtilities.getEpochFromDateTime(replayDetection.timestamp)
        // Age is now minus the parsed timestamp in milliseconds; with the default, a message 13
        // hours old fails and one 11 hours old passes.
        if (System.currentTimeMillis() - timestamp >= maxAge) {
            throw InvalidResponseException("Replay detection message expired")
        }
        val serializer = ListSerializer(ReplayEntry.serializer())
        val entries = storage.read(PrefsFile.COLORBOX_BLACK, "replayDetectionList", serializer) ?: emptyList()
        val id = parts[1]
        if (entries.any { it.id == id }) {
            throw InvalidResponseException("Replay detection duplicate message ID")
        }
        // Entries are appended in arrival order, so pruning drops expired ones from the front and
        // stops at the first still within maxAge.
        val remaining = entries.dropWhile { System.currentTimeMillis() - it.timestamp >= maxAge }.toMutableList()
        remaining.add(ReplayEntry(id, timestamp))
        storage.write(PrefsFile.COLORBOX_BLACK, "replayDetectionList", remaining, serializer)
    }

    internal fun validateResponse(payload: ByteArray, body: ByteArray, response: ResponseEnvelope, signature: ResponseSignature) {
        val keyBytes = signature.publicKey.keyData.toByteArray(Charsets.UTF_8)
        val signatureBytes = Base64Utils.decode(signature.signature.signatureData)
        val replayEnabled = remoteConfigRepo.replayDetectionEnabled()
        // A missing setting counts as enabled. Replay checking runs first, so a new id is stored
        // even if the signature or digest check below then fails.
        if (replayEnabled == null || replayEnabled) {
            checkReplay(response.replayDetection)
        }
        if (!crypto.verifySignature(payload, keyBytes, signatureBytes)) {
            throw InvalidResponseException("Failed to validate response payload signature")
        }
        // The header digest must equal the encoded hash of the body bytes, while the signature
        // above covers the payload bytes.
        if (response.header.digest != Digests.encode(Digests.hash(body))) {
            throw InvalidResponseException("Failed to validate response digest")
        }
    }
}
