// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the locals that coordinator.process saves across its suspension points.
 */
internal class ProcessContinuation(private val coordinator: Coordinator, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
  var label: Int = 0

  var first: Any? = null
  var second: Any? = null
  var offset: Long = 0L
  var input: Any? = null

  /**
   * Stores the resumed value, then re-enters process with this continuation.
   */
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.input = result
    // The sign bit marks a resumption so the state machine continues from the saved label.
    this.label = this.label or Int.MIN_VALUE
    @Suppress("UNCHECKED_CAST")
    return (coordinator::process as (Any?, Boolean, Continuation<Any?>) -> Any?)(null, false, this)
  }
}
