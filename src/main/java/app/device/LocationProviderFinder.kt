/*
 * Chooses a location provider and fetches one fix from it, capping each request at five seconds.
 * getRequirements adds several conditions to the inherited requirement: a location disclosure, the
 * location hardware feature, a LocationManager service, and fine or coarse permission.
 * collectAndSend hands the result flow and this finder to ScopedFetchLambda inside a coroutine
 * scope. resolveProvider turns what the OS reports into a provider name. fetchLocation then sends
 * the request through the current-location path or the legacy path, depending on API level.
 */
package app.device

import android.Manifest
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import androidx.core.location.LocationCompat
import androidx.core.location.LocationManagerCompat
import com.belnevio.MMEConstants
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class LocationProviderFinder(
  internal val appContext: Context,
  evaluator: RequirementEvaluator
): BaseProvider(ProviderKeys.location(), evaluator) {
  companion object {
    private const val NETWORK_PROVIDER = "network";
    private const val FUSED_PROVIDER = "fused";

    // Upper bound for a single location request.
    private const val TIMEOUT_MS = 5000L;

    /**
     * Uses the API 31+ request where available, otherwise the legacy one.
     */
    internal suspend fun fetchLocation(
        finder: LocationProviderFinder,
        manager: LocationManager,
        provider: String,
    ): Location? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            /**
             * From API 31 the current-location request is used; older devices take the legacy
             * path. Both paths are bounded by TIMEOUT_MS.
             */
            finder.requestCurrentLocation(manager, provider)
        else
            finder.requestLegacyLocation(manager, provider)
  }

  /**
   * The permission term is met by either fine or coarse location being granted.
   */
  override fun getRequirements(): Requirement {
    return (super.getRequirements()
      .and(Requirement.disclosure(MMEConstants.DISCLOSURES.LOCATION))
      .and(Requirement.feature("android.hardware.location"))
      .and(Requirement.systemService(LocationManager::class))
      .and(
        Requirement.permission(Manifest.permission.ACCESS_FINE_LOCATION)
          .or(Requirement.permission(Manifest.permission.ACCESS_COARSE_LOCATION))
      )
    )
  }

  /**
   * coroutineScope returns only after every child launched inside it has finished.
   */
  override suspend fun collectAndSend(flow: ResultFlow) {
    coroutineScope {
      ScopedFetchLambda(flow, this@LocationProviderFinder).invoke()
    }
  }

  /**
   * The list order sets the preference fused, gps, network. The first provider that is both
   * present and enabled wins, and the result is null when none qualifies.
   */
  private fun findEnabledProvider(manager: LocationManager): String? {
    return listOf(FUSED_PROVIDER, LocationManager.GPS_PROVIDER, NETWORK_PROVIDER)
      .firstOrNull{
        LocationManagerCompat.hasProvider(manager, it) && manager.isProviderEnabled(it)
      }
  }

  @Suppress("deprecation")
  private fun getBestProviderLegacy(manager: LocationManager): String? {
    val criteria = Criteria()
    criteria.accuracy = Criteria.ACCURACY_FINE
    // The true argument limits the choice to enabled providers, so this returns null when none
    // fits.
    return manager.getBestProvider(criteria, true)
  }

  /**
   * Picks the provider to poll. A GPS provider without a recent fix is swapped for "fused"
   * when that is available, to avoid waiting on a cold GPS until the timeout.
   */
  internal fun resolveProvider(manager: LocationManager): String {
    // On API 34 and up, the fixed preference list is used instead of the deprecated Criteria
    // lookup.
    val raw = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
      findEnabledProvider(manager)
    else
      getBestProviderLegacy(manager)

    SdkLog.debug("OS reports best provider for ACCURACY_FINE is \"$raw\"")

    // With no provider reported, gps is assumed and then goes through the cached-fix check below.
    val provider = raw ?: LocationManager.GPS_PROVIDER

    if (provider == LocationManager.GPS_PROVIDER) {
      SdkLog.debug("OS suggests use of provider \"gps\" but on API 29 this is unlikely to be" +
        "available. Checking for the presence of cached results (to indicate activity)."
      )

      // A null last-known fix means there is no evidence of recent GPS activity, so control skips
      // straight to the fused check.
      val gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
      if (gps != null) {
        // Age of the fix, measured on the same clock as its elapsed realtime stamp.
        val ageMs = SystemClock.elapsedRealtime() - LocationCompat.getElapsedRealtimeMillis(gps)
        SdkLog.debug("GPS location last available ${Date(gps.time)} (${ageMs}ms ago)")
        // The limit is 1000 * 5 * 60 = 300000 ms, inclusive. A fix 120000 ms old keeps gps, while
        // one 400000 ms old moves on to the fused check.
        if (ageMs <= 1000 * 60.times(5)) {
          SdkLog.debug("GPS is only ${ageMs}ms old so the system appears active and a timely new fix is " +
            "presumed possible.")
          return provider
        }
        SdkLog.debug("GPS data is over 5 minutes old so the GPS system is likely idle and would need " +
          "to warm up. A listener registered now would almost certainly time out before " +
          "our cap of $TIMEOUT_MS. Alternative providers will be considered."
        )
      }
      // Fused replaces gps only when it is both present and enabled; otherwise gps is returned
      // below.
      if (LocationManagerCompat.hasProvider(manager, FUSED_PROVIDER)
        && manager.isProviderEnabled(FUSED_PROVIDER)
      ) {
        SdkLog.warn("GPS location evidence not available, using \"$FUSED_PROVIDER\" provider instead")
        return FUSED_PROVIDER
      }
      SdkLog.warn("GPS location evidence not available, but neither is the \"${FUSED_PROVIDER}\" provider. "+
        "GPS polling will be attempted anyway but may time out.")
    }
    // Any provider other than gps is returned unchanged.
    return provider
  }

  /** API 31+ */
  @RequiresApi(Build.VERSION_CODES.S)
  private suspend fun requestCurrentLocation(manager: LocationManager, provider: String): Location? {
    // withTimeout cancels the block after 5000 ms and throws TimeoutCancellationException to the
    // caller.
    return withTimeout(TIMEOUT_MS) {
      FetchWithProviderLambda(manager, provider, this@LocationProviderFinder).invoke()
    }
  }

  /** API 30 and lower */
  private suspend fun requestLegacyLocation(manager: LocationManager, provider: String): Location? {
    return withTimeout(TIMEOUT_MS) {
      CurrentLocationLambda(manager, provider).invoke()
    }
  }
}
