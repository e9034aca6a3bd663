/*
 * Sends a device-unregister request through the SDK's shared network use case, pairing the token
 * with the app's package name. A failed Result is logged locally rather than thrown, and success
 * produces no output.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.unregisterdevice.DeviceUnregister
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context

class UnregisterDeviceTask(
    private val context: Context,
    private val authToken: String,
    private val deviceToken: String
) {

    suspend fun run() {
        val networkUseCase = SdkState.getNetworkUseCase()
        val packageId = context.packageName
        val result =
            networkUseCase.unregisterDevice(authToken, DeviceUnregister(deviceToken, packageId))
        if (result.isFailure) {
            SdkLogger.errorLocal("Error unregistering device token: ${result.exceptionOrNull()}")
        }
    }
}
