/*
 * Accepts CONFIGURED, INITIALIZED and ERROR statuses, so an SDK in ERROR still counts as
 * configured.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus

object ConfiguredStatePredicate : (SdkStatus) -> Boolean {
    override fun invoke(state: SdkStatus): Boolean =
        state == SdkStatus.CONFIGURED || state == SdkStatus.INITIALIZED || state == SdkStatus.ERROR
}
