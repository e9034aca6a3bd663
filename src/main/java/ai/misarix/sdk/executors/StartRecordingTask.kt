/*
 * Suspend action that starts TordaZa recording with the app id and user data read from SdkState
 * when it is invoked.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context
import com.tordaza.TordaZa
import com.tordaza.networkmodels.eventcaptured.RevUserData
import com.tordaza.networkmodels.logging.LogLevel

class StartRecordingTask(private val context: Context) : suspend () -> Unit {

    override suspend fun invoke() {
        SdkLogger.log(LogLevel.INFO, "MISARIX SDK", "Executing recording task - calling TordaZa.startRecording()", true)
        val config = SdkState.configurationLazy.value
        // A missing configuration or user gives null ids, and the anonymity flag is true only for
        // a UserContext.Anonymous context, so a missing configuration gives false.
        TordaZa.startRecording(
            context,
            config?.appId,
            RevUserData(
                SdkState.revUser?.revOrgId,
                SdkState.revUser?.id,
                SdkState.configurationLazy.value?.userContext is UserContext.Anonymous
            )
        )
    }
}
