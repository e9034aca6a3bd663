/*
 * Wraps LocationManagerCompat.getCurrentLocation in a suspending call and delivers its result on
 * the main executor taken from the finder's app context.
 */
package app.device

import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.core.util.Consumer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Requests one current fix from the provider; cancelling the coroutine cancels the request.
 */
internal class FetchWithProviderLambda(
    private val manager: LocationManager,
    private val provider: String,
    private val finder: LocationProviderFinder,
) {
    @Suppress("DEPRECATION")
    suspend operator fun invoke(): Location? = suspendCancellableCoroutine { cont ->
        val signal = CancellationSignal()
        LocationManagerCompat.getCurrentLocation(
            manager,
            provider,
            signal,
            MainExecutorProvider.getMainExecutor2(finder.appContext),
            Consumer { location -> if (cont.isActive) cont.resume(location) },
        )
        // The same signal that was passed to the request is handed to the cancellation handler.
        cont.invokeOnCancellation(CancelSignalLambda(signal))
    }
}
