package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required: decoding fails when any key, including the nested file, is missing or
 * null.
 */
@Serializable
data class CoverImage(
    @SerialName(value = "display_id")
    val displayId: String,
    val file: File,
    val id: String,
    @SerialName(value = "id_v1")
    val idV1: String,
    /**
     *  The PLuG URL of the uploaded image.
     */
    @SerialName(value = "original_url")
    val originalUrl: String,
    /**
     *  The URL of a preview version of the uploaded image.
     */
    @SerialName(value = "preview_url")
    val previewUrl: String
)
