/*
 * Adapts a CancellationSignal into a one-argument callback that cancels the signal, ignoring the
 * throwable.
 */
package app.device

import androidx.core.os.CancellationSignal
import kotlin.jvm.internal.Lambda

internal class CancelSignalLambda(private val signal: CancellationSignal) : Lambda<Unit>(1), (Throwable?) -> Unit {
  override fun invoke(e: Throwable?) {
    signal.cancel()
  }
}
