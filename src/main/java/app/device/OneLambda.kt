/*
 * Suspending callable that always yields the constant number 1.
 */
package app.device

internal class OneLambda {
    suspend operator fun invoke(): Number = 1
}
