/*
 * Builds a payload byte array through MME from the stored params, API key and disclosures when
 * invoked.
 */
package app.device

import com.belnevio.MME
import com.belnevio.MMEConstants

internal class SendPayloadsLambda(
    private val mme: MME,
    private val logs: List<String>?,
    private val extraParams: Map<String, String>,
    private val apiKey: String,
    private val disclosures: Map<MMEConstants.DISCLOSURES, Boolean>
) {
    suspend operator fun invoke(): ByteArray {
        // Null and empty log lists both pass null instead of being converted.
        val logsString = if (!logs.isNullOrEmpty()) mme.apiHelper.toLogTypes(logs) else null
        return mme.payloads.buildPayload(logsString, extraParams, apiKey, disclosures)
    }
}
