/*
 * Sends the custom log map through sdk.payloads.send with an empty set and returns its bytes,
 * throwing when the map is null.
 */
package app.device

import com.belnevio.InvalidParameterException
import com.belnevio.MME

internal class CustomLogUploader(
    private val customLog: Map<String, String>?,
    private val sdk: MME,
) {
    suspend fun upload(): ByteArray {
        customLog ?: throw InvalidParameterException("CustomLog parameter is null or empty")
        return sdk.payloads.send(emptySet(), customLogDataPoints = customLog)
    }
}
