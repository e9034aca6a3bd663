/*
 * Pairs an access token and path with the unregister body as a BodyRequest that sends no query
 * parameters.
 */
package ai.misarix.sdk.model.unregisterdevice

import ai.misarix.sdk.model.HashUtils
import ai.misarix.sdk.network.model.BodyRequest

internal data class UnregisterDevicePostRequestModel (
    override val accessToken: String,
    override val path: String,
    override val body: UnregisterDevicePostRequestBodyApiModel
) : BodyRequest {
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()

    /**
     * Replaces the generated hash: the token's hash times 31 seeds HashUtils.hash over path, then
     * the body's hash is added.
     */
    override fun hashCode() =
        accessToken.hashCode().let { accessTokenHash ->
            HashUtils.hash(path, accessTokenHash * 31, 31).let { pathHash ->
                body.hashCode() + pathHash
            }
        }
}
