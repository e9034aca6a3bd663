/*
 * Wraps PlugSettingsApiModel for serialization; the nested object is read from and written to the
 * key setting.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PlugSettingsResponseApiModel(
    @SerialName("setting")
    val plugSettingsApiModel: PlugSettingsApiModel
)
