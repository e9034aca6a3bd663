/*
 * Serializable styling data holding a launcher, a list of themes and free-form home JSON.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Home defaults to an empty JsonObject, so decoded input may leave it out.
 */
@Serializable
data class Styling(
    val home: JsonObject = JsonObject(emptyMap()),
    val launcher: Launcher,
    val themes: List<Theme>
)
