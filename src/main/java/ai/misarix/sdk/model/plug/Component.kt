/*
 * Defines a serializable component record with required id, type, order and enabled flag, plus
 * optional content fields left null when absent.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without the four required fields; optional ones may be omitted, and coverImage
 * reads the "cover_image" key.
 */
@Serializable
internal data class Component(
    val enabled: Boolean,
    val id: String,
    val order: Int,
    val type: String,
    val description: String? = null,
    val text: String? = null,
    val greeting: String? = null,
    val articles: Articles? = null,
    val placeholder: String? = null,
    val turing: Turing? = null,
    val link: String? = null,
    val title: String? = null,
    @SerialName("cover_image")
    val coverImage: CoverImage? = null,
)
