/*
 * Bundles an optional access token, a path and a user identity body into a request that carries a
 * body.
 */
package ai.misarix.sdk.model.revuseridentity

import ai.misarix.sdk.network.model.BodyRequest

internal data class RevUserIdentityPostRequestModel(
    override val accessToken: String?,
    override val path: String,
    override val body: RevUserIdentityRequestBodyApiModel
) : BodyRequest {
    /**
     * Always empty, so no query parameters are ever sent.
     */
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()
}
