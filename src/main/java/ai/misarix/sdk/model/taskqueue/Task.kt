/*
 * Wraps a suspendable action with an id, an SdkStatus precondition, an optional parent task and
 * rerun flags; execute runs the action and records its outcome on the instance.
 */
package ai.misarix.sdk.model.taskqueue

import ai.misarix.sdk.interfaces.SdkStatus
import java.util.UUID

/**
 * A single task in the task queue.
 */
data class Task(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "unnamed",
    val precondition: (state: SdkStatus) -> Boolean = { true },
    val parentTask: Task? = null,
    val allowsRerun: Boolean = true,
    val executeOnlyOnParentSuccess: Boolean = false,
    private val action: suspend () -> Unit
) {
    // Null until execute first runs; after that it holds the latest outcome, replaced on every
    // later run.
    var executionResult: Result<Unit>? = null
        private set

    // Equality and hashing use only id, so copies sharing an id count as one entry in sets and
    // maps.
    override fun equals(other: Any?): Boolean {
        return other is Task && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return name ?: id
    }

    // Exceptions thrown by the action come back as a failed Result instead of propagating.
    suspend fun execute(): Result<Unit> {
        val result = runCatching { action() }
        executionResult = result
        return result
    }
}
