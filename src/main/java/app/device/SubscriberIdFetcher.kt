/*
 * Returns the subscriber ID on API level 28 or lower; newer releases or a missing manager give
 * null.
 */
package app.device

import android.os.Build
import android.telephony.TelephonyManager

class SubscriberIdFetcher(
    private val telephony: TelephonyManager?,
) {
    suspend fun fetchSubscriberId(): String? {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            telephony?.subscriberId
        } else {
            null
        }
    }
}
