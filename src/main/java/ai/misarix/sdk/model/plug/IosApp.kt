package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * iOS app has mandatory configuration to be added to the plug.
 */
@Serializable
data class IosApp(
    @SerialName("app_id")
    val appId: String,
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("file_name")
    val fileName: String,
    @SerialName("signing_key_id")
    val signingKeyId: String,
    @SerialName("team_id")
    val teamId: String
)
