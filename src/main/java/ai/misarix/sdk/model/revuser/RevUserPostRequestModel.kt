/*
 * Bundles token, path and body into a body-carrying request.
 */
package ai.misarix.sdk.model.revuser

import ai.misarix.sdk.network.model.BodyRequest

internal data class RevUserPostRequestModel(
    override val accessToken: String,
    override val path: String,
    override val body: RevUserRequestBodyApiModel
) : BodyRequest {
    /**
     * Always empty, so this request sends no query parameters.
     */
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()

}
