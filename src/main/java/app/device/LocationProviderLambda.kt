/*
 * Waits for a deferred location and returns its provider name, or null when the location is null.
 */
package app.device

import android.location.Location
import kotlinx.coroutines.Deferred

internal class LocationProviderLambda(public val deferredLocation: Deferred<Location?>) {

    suspend operator fun invoke(): String? {
        val location = deferredLocation.await()
        return location?.provider
    }

}
