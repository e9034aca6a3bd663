/*
 * Holds one kotlinx-serializable flag, read from the JSON key turing_answers_enabled.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Turing(
    @SerialName("turing_answers_enabled")
    val turingAnswersEnabled: Boolean
)
