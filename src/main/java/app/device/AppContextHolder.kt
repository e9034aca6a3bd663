package app.device

import android.content.Context

/**
 * The app's context and the global settings read through it.
 */
internal class AppContextHolder(val appContext: Context) {
    val settingsReader = GlobalSettings(appContext.contentResolver)
}
