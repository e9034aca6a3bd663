/*
 * Turns the callback of LocationManager.requestSingleUpdate into a suspending call that resumes
 * with the first location reported.
 */
package app.device

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Requests one update from the provider on releases before API 31; cancelling removes the listener.
 */
internal class CurrentLocationLambda(
    private val manager: LocationManager,
    private val provider: String,
) {
    @Suppress("DEPRECATION", "MissingPermission")
    suspend operator fun invoke(): Location? = suspendCancellableCoroutine { cont ->
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // The isActive check keeps a late callback from resuming a continuation that was
                // already cancelled or resumed.
                if (cont.isActive) cont.resume(location)
            }
        }
        // Callbacks are delivered on the main looper, so the listener runs on the main thread.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
        cont.invokeOnCancellation { manager.removeUpdates(listener) }
    }
}
