/*
 * Turns a raw response body into a ParsedResponse in two phases. The first phase parses the outer
 * JSON, Base64-decodes the signed envelope, reads the signature and decompresses the body, and any
 * InMobileException or RuntimeException it raises becomes an InvalidResponseException. The second
 * phase has processor.validateResponse check the envelope bytes, body, replay data and signature,
 * and only then is the decompressed body parsed as a JSON object.
 */
package app.device

import com.belnevio.InMobileException
import com.belnevio.InvalidResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads a response {payload, signature}: payload is the Base64 of the signed envelope; the replay
 * data, the signature and the body digest are checked before the body is handed on.
 */
internal class ReadResponseLambda(
    private val processor: PayloadProcessor,
    private val payload: ByteArray,
) : suspend (CoroutineScope) -> ParsedResponse {

    /**
     * Unknown keys in the wire object, signature and envelope are skipped instead of failing
     * decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun invoke(scope: CoroutineScope): ParsedResponse {
        val signed: ByteArray
        val response: ResponseEnvelope
        val signature: ResponseSignature
        val body: ByteArray
        try {
            val wire = json.parseToJsonElement(payload.decodeToString()).jsonObject
            signed = Base64Utils.decode(wire.getValue("payload").jsonPrimitive.content)
            signature = json.decodeFromJsonElement(ResponseSignature.serializer(), wire.getValue("signature"))
            // The envelope is decoded from the same bytes that are later handed to
            // validateResponse.
            response = json.decodeFromString(ResponseEnvelope.serializer(), signed.decodeToString())
            body = processor.decompress(Base64Utils.decode(response.body))
        } catch (e: InMobileException) {
            throw InvalidResponseException("Failed to read response payload", e)
        } catch (e: RuntimeException) {
            throw InvalidResponseException("Failed to read response payload", e)
        }
        // This call sits outside the try, so whatever validateResponse throws propagates
        // unwrapped.
        processor.validateResponse(signed, body, response, signature)
        return ParsedResponse(json.parseToJsonElement(body.decodeToString()).jsonObject)
    }
}
