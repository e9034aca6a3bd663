/*
 * Serializable model whose only field is the id string, serialized under the key id.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable

@Serializable
internal data class PlugSettingsRequestBodyApiModel(
    val id: String
)
