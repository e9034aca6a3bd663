/*
 * Starts the location fetch once as a deferred, and every location field awaits that same result,
 * so one fix feeds the provider, coordinates, accuracy and speed. If fetchLocation throws or gives
 * null, LocationFetchLambda is tried with the same provider. last_known_time reads the manager's
 * last known location separately.
 */
package app.device

import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fetches one fix from the provider the finder picks, falling back to a network fix, and submits
 * what the fix tells.
 */
internal class ScopedFetchLambda(
    private val flow: ResultFlow,
    private val finder: LocationProviderFinder,
) {
    @Suppress("MissingPermission")
    suspend operator fun invoke() = coroutineScope {
        // Throws IllegalStateException when the device has no LocationManager.
        val manager = finder.appContext.requireSystemService(LocationManager::class)
        val provider = finder.resolveProvider(manager)
        // coroutineScope does not return until this fetch has finished.
        val location = async<Location?> {
            runCatching { LocationProviderFinder.fetchLocation(finder, manager, provider) }.getOrNull()
                ?: LocationFetchLambda(provider, finder, manager)()
        }
        flow.submit { collector ->
            collector.putString("provider") { LocationProviderLambda(location)() }
            collector.put("latitude") { location.await()?.latitude }
            collector.put("longitude") { location.await()?.longitude }
            collector.put("accuracy") { location.await()?.accuracy }
            collector.putString("speed") { LocationSpeedLambda(location)() }
            collector.put("last_known_time") { LastKnownLocationLambda(manager)(provider)?.time }
        }
    }
}
