/*
 * Reports the data-roaming setting as text: on Android 10 and later it asks TelephonyManager, and
 * on earlier versions it reads the "data_roaming" setting.
 */
package app.device

import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

internal class RoamingStateCollector(private val context: AppContextHolder) {

    suspend fun invoke(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Yields null when no TelephonyManager service is available.
            ContextCompat.getSystemService(
                context.appContext,
                TelephonyManager::class.java
            )?.let { telephonyManager ->
                BoolText.toLowerBoolText(DataRoamingReader.isDataRoamingEnabled2(telephonyManager))
            }
        } else {
            // Only the part before the first comma is kept, and a missing setting yields null.
            context.settingsReader
                .getString("data_roaming")
                ?.split(",")
                ?.first()
        }
    }
}
