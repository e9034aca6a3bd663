/*
 * Holds an app ID and file name, read from the JSON keys app_id and file_name.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FcmApp(
    @SerialName(value = "app_id")
    val appId: String,
    @SerialName(value = "file_name")
    val fileName: String,
)
