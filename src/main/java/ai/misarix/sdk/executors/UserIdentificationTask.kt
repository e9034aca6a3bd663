/*
 * Passes the user's identifier to TordaZa, then hands the user context to the identity executor
 * method that matches its kind. Each step is logged, and the TordaZa call is wrapped so its
 * failure does not stop identification. The class is a suspend function value whose invoke
 * delegates to run.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.getClassName
import ai.misarix.sdk.model.getUserIdentifier
import ai.misarix.sdk.utils.SdkLogger
import com.tordaza.TordaZa

class UserIdentificationTask(
    private val context: UserContext,
    private val executor: IdentityExecutor
) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "Executing identification task action for ${context.getClassName()}"
        )

        // May be null; the null is passed unchanged to TordaZa and logged as "null".
        val userIdentifier = context.getUserIdentifier()
        SdkLogger.infoLogged("MISARIX SDK", "Setting TordaZa identifier: ${userIdentifier ?: "null"}")
        // A TordaZa failure is caught and logged so the identification call below still runs.
        try {
            TordaZa.setUserIdentifier(userIdentifier)
        } catch (e: Exception) {
            // Only Exception is caught here, so an Error thrown by TordaZa still propagates out of
            // run.
            SdkLogger.error("TordaZa.setUserIdentifier FAILED - identifier: ${userIdentifier ?: "null"}, error: ${e.message ?: "Unknown error"}")
        }

        // Anonymous, Identified and Verified each map to one executor call, and Identified goes to
        // identifyUnverifiedUser. None reaches no executor and only logs an error.
        when (context) {
            is UserContext.Anonymous -> {
                SdkLogger.infoLogged("MISARIX SDK", "Processing Anonymous user context")
                executor.identifyAnonymousUser(context)
            }

            is UserContext.Identified -> {
                SdkLogger.infoLogged("MISARIX SDK", "Processing Identified user context")
                executor.identifyUnverifiedUser(context)
            }

            is UserContext.Verified -> {
                SdkLogger.infoLogged("MISARIX SDK", "Processing Verified user context")
                executor.identifyVerifiedUser(context)
            }

            is UserContext.None -> SdkLogger.error("Failed to identify, unknown user context")
        }
    }
}
