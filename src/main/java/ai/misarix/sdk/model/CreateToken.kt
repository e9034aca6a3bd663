/*
 * Packages an access token, path and CreateTokenRequest body as a BodyRequest that never carries
 * query parameters.
 */
package ai.misarix.sdk.model

import ai.misarix.sdk.network.model.BodyRequest

data class CreateToken(override val accessToken: String,
                       override val path: String,
                       override val body: CreateTokenRequest) : BodyRequest {
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()
}
