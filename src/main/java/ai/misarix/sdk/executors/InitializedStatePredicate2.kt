/*
 * Matches only the INITIALIZED status; any other SdkStatus value yields false.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus

object InitializedStatePredicate2 : (SdkStatus) -> Boolean {
    override fun invoke(state: SdkStatus): Boolean =
        state == SdkStatus.INITIALIZED
}
