/*
 * Suspend action that forwards the stored identification to the executor's updateUserAction when
 * invoked.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.model.Identification

class SubmitIdentificationTask(
    private val executor: DefaultUpdateUserExecutor,
    private val identification: Identification
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        executor.updateUserAction(identification = identification)
    }
}
