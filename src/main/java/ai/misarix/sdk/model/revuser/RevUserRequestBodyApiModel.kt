/*
 * Serializable singleton body with no fields, so it carries no data.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.Serializable

@Serializable
internal object RevUserRequestBodyApiModel
