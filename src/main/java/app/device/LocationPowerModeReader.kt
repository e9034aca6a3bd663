package app.device

import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi

/**
 * Reads the location mode the power saver applies.
 */
internal object LocationPowerModeReader {
    @RequiresApi(Build.VERSION_CODES.P)
    fun getLocationPowerMode(powerManager: PowerManager): Int = powerManager.locationPowerSaveMode
}
