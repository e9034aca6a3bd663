/*
 * Maps a theme name to a MisaRixTheme, resolving system to DARK or LIGHT from the context's
 * night-mode bits.
 */
@file:JvmName("MisaRixThemeKt")

package ai.misarix.sdk.model

import android.content.Context
import android.content.res.Configuration

private fun getSystemTheme(context: Context): MisaRixTheme {
    // Night bits that are undefined or unrecognized fall back to LIGHT.
    return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> MisaRixTheme.DARK
        Configuration.UI_MODE_NIGHT_NO -> MisaRixTheme.LIGHT
        else -> MisaRixTheme.LIGHT
    }
}
/**
 * Null, "default" and any other unmatched name yield null.
 */
fun String?.toMisaRixTheme(context: Context): MisaRixTheme? {
    return when (this) {
        MisaRixTheme.DARK.themeName -> MisaRixTheme.DARK
        MisaRixTheme.LIGHT.themeName -> MisaRixTheme.LIGHT
        MisaRixTheme.SYSTEM.themeName -> getSystemTheme(context)
        else -> null
    }
}
