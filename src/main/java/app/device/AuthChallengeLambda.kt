// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.device

import com.belnevio.MME
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Suspend lambda that takes a CoroutineScope and resolves to the ByteArray from
 * client.inAuthenticate.refreshToken for the captured challenge; invoke builds a fresh instance
 * through create, so each call runs its own state.
 */
internal class AuthChallengeLambda(
    private val client: MME,
    private val challenge: String,
    c: Continuation<Any?>?
) : SuspendLambda(2, c), Function2<CoroutineScope, Continuation<ByteArray>, Any?> {
    /**
     * 0 before refreshToken is called and 1 after; any other value reaches the
     * IllegalStateException branch.
     */
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AuthChallengeLambda(client, challenge, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<ByteArray>): Any? {
        return (create(scope, continuation) as AuthChallengeLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // Passing this lets refreshToken return its value at once or suspend and later
                // resume here with label already 1.
                return client.inAuthenticate.refreshToken(this.challenge, this)
            }
            // getOrThrow rethrows a failure from refreshToken; otherwise it returns its value.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
