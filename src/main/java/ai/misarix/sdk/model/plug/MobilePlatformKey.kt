package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Push configuration of one mobile platform; each app entry is present only for its platform.
 */
@Serializable
data class MobilePlatformKey(
    @SerialName("fcm_app")
    val fcmApp: FcmApp? = null,
    @SerialName("ios_app")
    val iosApp: IosApp? = null,
)
