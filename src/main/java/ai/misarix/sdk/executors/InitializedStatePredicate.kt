/*
 * Precondition that passes only for SdkStatus.INITIALIZED; every other status fails.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus

object InitializedStatePredicate : (SdkStatus) -> Boolean {
    override fun invoke(state: SdkStatus): Boolean {
        return state == SdkStatus.INITIALIZED
    }
}
