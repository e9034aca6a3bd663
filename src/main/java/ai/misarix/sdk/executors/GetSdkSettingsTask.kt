/*
 * Fetches plug settings using the stored configuration's access token and app id, caches a
 * successful result in SdkState, and returns it; a missing configuration, a missing token or an
 * API failure each yields null after logging.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.plug.PlugSettingsApiModel
import ai.misarix.sdk.utils.SdkLogger
import kotlinx.coroutines.CoroutineScope

internal class GetSdkSettingsTask {

    /**
     * As a member extension operator, it can only be invoked where this task and a CoroutineScope
     * are both receivers.
     */
    suspend operator fun CoroutineScope.invoke(): PlugSettingsApiModel? {
        SdkLogger.infoLogged("MISARIX SDK", "→ getSDKSettings() ENTRY - checking accessToken availability")
        val config = SdkState.getConfiguration()
        if (config == null) {
            SdkLogger.warnMissingAccessToken()
            return null
        }
        val accessToken = config.accessToken
        if (accessToken == null) {
            SdkLogger.warnMissingAccessToken()
            return null
        }

        val appId = SdkState.getConfiguration()?.appId ?: ""
        // Only the first ten characters of the app id go to the log.
        SdkLogger.infoLogged("MISARIX SDK", "AccessToken available - calling sdkSettingsUseCase.execute() API with appId: ${appId.take(10)}...")

        val result = SdkState.getSdkSettingsUseCase().fetchPlugSettings(
            accessToken = accessToken,
            plugId = appId
        )

        // Handle the Result from execute()
        return when {
            result.isSuccess -> {
                SdkLogger.infoLogged("MISARIX SDK", "SDK Settings API SUCCESS - received plug settings")
                // getOrThrow cannot throw here because isSuccess was checked, and the nested model
                // is stored before it is returned.
                val plugSettings = result.getOrThrow().plugSettingsApiModel
                SdkState.setPlugSettings(plugSettings)
                plugSettings
            }
            result.isFailure -> {
                // The failure is logged with the exception message, or "unknown" when there is
                // none, and mapped to null.
                val error = result.exceptionOrNull()
                SdkLogger.error("SDK Settings API FAILED - error: ${error?.message ?: "unknown"}")
                null
            }
            else -> null
        }
    }
}
