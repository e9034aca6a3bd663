/*
 * Status test passing only CONFIGURED or INITIALIZED; any other SdkStatus yields false.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus

object ConfiguredOrInitializedPredicate : (SdkStatus) -> Boolean {
    override fun invoke(state: SdkStatus): Boolean {
        return state == SdkStatus.CONFIGURED || state == SdkStatus.INITIALIZED
    }
}
