package ai.misarix.sdk

import ai.misarix.sdk.interfaces.MisaRixIdentity
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.preferences.SharedPreferencesStore
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context

/**
 * Handles SDK initialization on background thread to prevent ANR.
 */
internal class SdkInitializer(
    private val appContext: Context,
    private val sdkKey: String,
    private val verbose: Boolean
) {

    
    /**
     * Initializes the SDK on a background thread to prevent ANR.
     */
    fun initialize() {
        SdkLogger.infoLogged("MISARIX SDK", "Initializing SDK on background thread to prevent ANR")



        // Any exception from creating the store or enqueueing is logged and swallowed, so
        // initialize never throws to its caller.
        try {
            // Create preferences store
            val preferences = SharedPreferencesStore(appContext)
            // Preferences must be in place before configuration is enqueued, because
            // NetworkClientFactory fails when they are missing.
            SdkState.setPreferences(preferences)

            // Enqueue configuration start
            val config = Configuration(sdkKey, UserContext.None, null, verbose)
            MisaRixIdentity.enqueueConfiguration(appContext, config)

            SdkLogger.infoLogged("MISARIX SDK", "SDK initialization enqueued successfully")

        } catch (exception: Exception) {
            SdkLogger.error("SDK configuration failed: ${exception.message}")
        }
    }
}
