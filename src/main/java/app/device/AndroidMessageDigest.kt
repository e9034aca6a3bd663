/*
 * Serializable record pairing an optional name and version code with a list of digest strings.
 */
package app.device

import kotlinx.serialization.Serializable

@Serializable
data class AndroidMessageDigest(
    val name: String?,
    val versionCode: String?,
    val digests: List<String>
) {
    companion object {
        // Intentionally does nothing.
        @JvmStatic
        fun reset() = Unit
    }
}
