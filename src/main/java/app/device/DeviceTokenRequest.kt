package app.device

import kotlinx.serialization.Serializable

/**
 * The device token an InAuthenticate device-token request carries.
 */
@Serializable
data class DeviceTokenRequest(val deviceToken: String?)
