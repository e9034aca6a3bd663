/*
 * Passes an Identification to the executor held in SdkState, then logs its userId and display
 * name, writing "null" for missing values.
 */
package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.executors.DefaultUpdateUserExecutor
import ai.misarix.sdk.model.Identification
import ai.misarix.sdk.utils.SdkLogger

suspend fun updateUserExecutor(identification : Identification) {
    // The cast throws ClassCastException unless SdkState holds a DefaultUpdateUserExecutor.
    val updateUserExecutor = SdkState.getUpdateUserExecutor() as DefaultUpdateUserExecutor
    // Logging runs only after this suspending call returns, so an exception here skips the log.
    updateUserExecutor.updateUser(identification)
    val data = if (identification.userId == null) "null" else identification.userId
    SdkLogger.infoLogged(
        "MISARIX SDK",
        "updateUserInternal ENQUEUE COMPLETED for userId: $data data: ${identification.userTraits?.displayName ?: "null"}")
}
