package app.device

import android.location.Location
import android.location.LocationManager

/**
 * Falls back to a network fix for any other primary provider; a timed-out request throws rather
 * than returning null.
 */
internal class LocationFetchLambda(
    private val provider: String,
    private val locator: LocationProviderFinder,
    private val locationManager: LocationManager,
) {
    suspend operator fun invoke(): Location? =
        if (provider == LocationManager.NETWORK_PROVIDER) {
            // Only a provider other than "network" falls back to a network fix.
            null
        } else {
            LocationProviderFinder.fetchLocation(locator, locationManager, LocationManager.NETWORK_PROVIDER)
        }
}
