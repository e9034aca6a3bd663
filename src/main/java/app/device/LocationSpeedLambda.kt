/*
 * Awaits a deferred location and returns its speed as text, or "null" when no location arrives.
 */
package app.device

import android.location.Location
import kotlinx.coroutines.Deferred

internal class LocationSpeedLambda(private val deferred: Deferred<Location?>) {
    suspend operator fun invoke(): String {
        return deferred.await()?.speed.toString()
    }
}
