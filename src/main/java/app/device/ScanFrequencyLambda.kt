// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.device

import android.net.wifi.ScanResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

/**
 * Single-argument suspend lambda that turns the captured ScanResult's frequency into a decimal
 * string, e.g. 2412 becomes "2412".
 */
internal class ScanFrequencyLambda(private val scanResult: ScanResult, c: Continuation<Any?>?) :
    SuspendLambda(1, c), Function1<Continuation<String>, Any?> {
    private var label = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return ScanFrequencyLambda(this.scanResult, completion as Continuation<Any?>)
    }

    override fun invoke(continuation: Continuation<String>): Any? {
        return (create(continuation) as ScanFrequencyLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Only label 0 is valid because the body never suspends, so invoke returns the string
        // directly.
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        return scanResult.frequency.toString()
    }
}
