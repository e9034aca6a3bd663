/*
 * Adapts a LocationManager into a function from a provider name to that provider's last known
 * location, or null.
 */
package app.device

import android.location.Location
import android.location.LocationManager

internal class LastKnownLocationLambda(
    private val locationManager: LocationManager
) : (String) -> Location? {
    override fun invoke(provider: String): Location? {
        return locationManager.getLastKnownLocation(provider)
    }
}
