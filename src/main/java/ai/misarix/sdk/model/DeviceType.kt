/*
 * Platform values that serialize as the lowercase strings android and ios.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DeviceType {
    @SerialName("android")
    Android,

    @SerialName("ios")
    IOS,
}
