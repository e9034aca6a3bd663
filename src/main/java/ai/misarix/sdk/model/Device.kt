/*
 * Serializable payload that wraps an AndroidDevice; device_type is optional and defaults to null.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Device(
    val android: AndroidDevice,
    @SerialName("device_type") val deviceType: String? = null
)
