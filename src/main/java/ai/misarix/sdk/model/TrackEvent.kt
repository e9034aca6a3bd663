/*
 * Wraps a batch of track events as a body request with an access token and path, and never adds
 * query parameters.
 */
package ai.misarix.sdk.model

import ai.misarix.sdk.network.model.BodyRequest

internal data class TrackEvent(
    override val accessToken: String,
    override val path: String,
    override val body: TrackEventRequest
) : BodyRequest {
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()
}
