/*
 * Adds event tracking to MisaRix. An event is sent only when state is past UNINITIALIZED and the
 * configuration holds an access token, which logout clears. Sending runs on the task queue's
 * coroutine scope, so trackEvent returns before the send happens.
 */
package ai.misarix.sdk

import ai.misarix.sdk.interfaces.JsonPayloadSender
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.utils.SdkLogger
import kotlinx.coroutines.launch

fun MisaRix.trackEvent(name: String, properties: HashMap<String, String>) {
    if (state == SdkStatus.UNINITIALIZED) {
        SdkLogger.errorLocal(
            message = "Make sure you have called the configuration method before!"
        )
        return
    }

    if (SdkState.configurationLazy.value?.accessToken == null) {
        SdkLogger.errorLocal(
            message = "Missing access token! Make sure the user is identified!"
        )
        return
    }

    val sdkScope = SdkState.taskQueueLazy.value
    sdkScope.scope.launch {
        JsonPayloadSender(properties, sdkScope, name).send()
    }
}
