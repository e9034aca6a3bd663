/*
 * Wraps an access token, a path and a plug settings body as a BodyRequest.
 */
package ai.misarix.sdk.model.plug

import ai.misarix.sdk.network.model.BodyRequest

internal data class PlugSettingsPostRequestModel(
    override val accessToken: String,
    override val path: String,
    override val body: PlugSettingsRequestBodyApiModel
) : BodyRequest {

    /**
     * Always empty, so this request carries no query parameters.
     */
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()
}
