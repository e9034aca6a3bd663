/*
 * Reports the device's location power-saving mode as a constant name string, or null on older
 * releases.
 */
package app.device

import android.os.Build
import android.os.PowerManager

internal class LocationModeLambda(
    private val powerManager: PowerManager
) {
    suspend operator fun invoke(): String? {
        // Returns null before API 28, where the location power mode is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null
        }
        // Unrecognised mode values fall back to "LOCATION_MODE_NO_CHANGE", so callers cannot tell
        // them apart from a real no-change mode.
        return when (LocationPowerModeReader.getLocationPowerMode(powerManager)) {
            PowerManager.LOCATION_MODE_NO_CHANGE -> "LOCATION_MODE_NO_CHANGE"
            PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_FOREGROUND_ONLY -> "LOCATION_MODE_FOREGROUND_ONLY"
            PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF -> "LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF"
            else -> "LOCATION_MODE_NO_CHANGE"
        }
    }
}
