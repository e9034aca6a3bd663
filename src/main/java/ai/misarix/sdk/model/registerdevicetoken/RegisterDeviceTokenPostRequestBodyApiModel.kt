package ai.misarix.sdk.model.registerdevicetoken

import ai.misarix.sdk.model.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** RegisterDeviceTokenPostRequestBodyApiModel is an API model class for data needed to register a device token. */
@Serializable
data class RegisterDeviceTokenPostRequestBodyApiModel(
    @SerialName("device_id")
    val deviceId: String,

    @SerialName("token")
    val deviceToken: String,

    @SerialName("type")
    val deviceType: DeviceType,

    @SerialName("app_id")
    val appId: String
)
