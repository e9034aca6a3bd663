/*
 * Parses a raw support payload string and shows it. Any Throwable from parsing or display is
 * caught and logged locally, so failures do not reach the caller.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.utils.SupportPayloadUtils
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context

class PushNotificationProcessor(
    private val context: Context,
    private val payload: String
) {

    suspend fun run() {
        try {
            val supportPayload = SupportPayloadUtils.parseSupportPayload(payload)
            SupportPayloadUtils.showSupportPayload(context, supportPayload)
        } catch (t: Throwable) {
            SdkLogger.errorLocal("Error while processing push notification! $t")
        }
    }
}
