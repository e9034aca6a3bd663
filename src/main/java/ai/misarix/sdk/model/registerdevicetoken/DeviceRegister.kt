package ai.misarix.sdk.model.registerdevicetoken

import ai.misarix.sdk.model.DeviceType

/** DeviceRegister holds the data used to register a device token.
 *
 * @property deviceId Device ID.
 * @property deviceToken Device token.
 * @property appId App ID.
 * @property deviceType Device type.
 */
data class DeviceRegister(
    val deviceId: String,
    val deviceToken: String,
    val appId: String,
    val deviceType: DeviceType = DeviceType.Android
)
/**
 * Maps to the wire model, where deviceToken is serialized under the "token" key and deviceType
 * under "type".
 */
internal fun DeviceRegister.toApiModel() = RegisterDeviceTokenPostRequestBodyApiModel(
    deviceId = deviceId,
    deviceToken = deviceToken,
    deviceType = deviceType,
    appId = appId
)
