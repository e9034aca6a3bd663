package ai.misarix.sdk.model

@Suppress("unused")
enum class MisaRixTheme(val themeName: String) {
    DARK("dark"),
    LIGHT("light"),
    SYSTEM("system"),
    /**
     * toMisaRixTheme has no case for "default", so that name maps to null.
     */
    DEFAULT("default"),
}
