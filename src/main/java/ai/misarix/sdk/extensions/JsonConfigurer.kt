/*
 * Applies the shared Json settings: unknown keys are skipped, default values are written out, and
 * lenient parsing accepts relaxed input.
 */
package ai.misarix.sdk.extensions

import kotlinx.serialization.json.JsonBuilder

internal class JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = true
        builder.isLenient = true
    }

    companion object {
        val instance = JsonConfigurer()
    }
}
