/*
 * Caller-facing device and app ids for unregistering; toApiModel copies both unchanged into the
 * serializable request body.
 */
package ai.misarix.sdk.model.unregisterdevice

data class DeviceUnregister(
    val deviceId: String,
    val appId: String,
)

internal fun DeviceUnregister.toApiModel(): UnregisterDevicePostRequestBodyApiModel = UnregisterDevicePostRequestBodyApiModel(
    deviceId = this.deviceId,
    appId = this.appId
)
