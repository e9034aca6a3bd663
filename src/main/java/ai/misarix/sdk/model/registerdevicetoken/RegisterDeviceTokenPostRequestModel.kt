/*
 * Serializable BodyRequest that carries an access token, a path and a device-token registration
 * body.
 */
package ai.misarix.sdk.model.registerdevicetoken

import ai.misarix.sdk.network.model.BodyRequest
import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceTokenPostRequestModel(
    override val accessToken: String,
    override val path: String,
    override val body: RegisterDeviceTokenPostRequestBodyApiModel
) : BodyRequest {

    /**
     * This property has no backing field, so kotlinx.serialization skips it, and it is always an
     * empty map.
     */
    override val queryParams: Map<String, List<String>>
        get() = emptyMap()
}
