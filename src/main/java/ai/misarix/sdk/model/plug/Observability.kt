/*
 * Serializable model pairing an app id with an enabled flag.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializes appId under the name app_id.
 */
@Serializable
data class Observability(
    @SerialName("app_id")
    val appId: String,
    val enabled: Boolean,
)
