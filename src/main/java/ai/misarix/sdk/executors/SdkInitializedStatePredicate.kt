/*
 * Returns true for the INITIALIZED status alone and false for every other status.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus

object SdkInitializedStatePredicate : (SdkStatus) -> Boolean {
    override fun invoke(state: SdkStatus): Boolean = state == SdkStatus.INITIALIZED
}
