/*
 * Sends the requested signature types to one endpoint in up to two posts: MW_SIG alone first, then
 * whatever remains as a batch. Each response is passed to the signature handler.
 */
package app.device

import com.belnevio.InMobileConfig

internal class ConfigSyncLambda(
    private val signatures: MutableSet<String>,
    private val provider: InMobileClient,
    private val endpoint: String,
    private val config: InMobileConfig
) {

    suspend operator fun invoke() {
        // True when every signature type was requested together
        val containsAll = signatures.containsAll(listOf("MW_SIG", "ROOT_SIG", "LOG_CONFIG"))

        // The MW signature is requested on its own before the others
        if (signatures.contains("MW_SIG")) {
            val requestBytes = provider.signatureHandler().buildSingleRequest(listOf("MW_SIG"))
            val content = InMobileClient.networkClient(provider).postBytes(endpoint, requestBytes)
            provider.signatureHandler().handleResponse(content)

            // Removing MW_SIG changes the caller's set so the batch below leaves it out;
            // containsAll was taken before this, so a full request still counts as complete.
            signatures.remove("MW_SIG")
        }

        if (signatures.isEmpty()) {
            return
        }

        val requestBytes = provider.signatureHandler().buildBatchRequest(signatures)
        val content = InMobileClient.networkClient(provider).postBytes(endpoint, requestBytes)
        provider.signatureHandler().handleResponse(content)

        if (containsAll) {
            InMobileClient.updateTracker(provider).markComplete()
        }
    }
}
