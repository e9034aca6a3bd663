/*
 * Reads the global "transition_animation_scale" setting as a nullable string when invoked.
 */
package app.device

internal class TransitionScaleLambda(
    private val settings: GlobalSettings
) {
    suspend operator fun invoke(): String? =
        settings.getString("transition_animation_scale")
}
