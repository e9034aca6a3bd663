// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended scanSuBinariesOn call between suspension and resume.
 */
internal class RootDetectorContinuation(private val owner: RootDetector, c: Continuation<Any?>?) :
    ContinuationImpl(c) {
    /**
     * The fields below keep the values that must survive the suspension point.
     */
    internal var state = 0
    internal var pending: Any? = null
    internal var input: Any? = null
    internal var previous: Any? = null
    internal var timestamp = 0L
    internal var buffer: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.input = result
        // The sign bit tells the suspending function that this continuation is being resumed.
        this.state = this.state or Int.MIN_VALUE
        // Re-entering with this continuation lets scanSuBinariesOn continue the scan instead of
        // starting a new one.
        return RootDetector.scanSuBinariesOn(
            owner,
            false,
            null,
            this
        )
    }
}
