/*
 * Reads the "auto_caps" setting as a nullable string when invoked.
 */
package app.device

internal class AutoCapsLambda(
    private val settings: SettingsProvider
) {
    suspend operator fun invoke(): String? =
        settings.readString("auto_caps")
}
