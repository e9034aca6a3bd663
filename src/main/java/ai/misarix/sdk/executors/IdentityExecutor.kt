package ai.misarix.sdk.executors

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState.configuration
import ai.misarix.sdk.SdkState.preferences
import ai.misarix.sdk.SdkState.revUser
import ai.misarix.sdk.SdkState.store
import ai.misarix.sdk.SdkState.taskQueueHolder
import ai.misarix.sdk.SdkState.taskQueueManager
import ai.misarix.sdk.extensions.isContextCompatible
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.interfaces.MisaRixIdentity.identifyRevUser
import ai.misarix.sdk.interfaces.MisaRixIdentity.identifyRevUserAndStoreData
import ai.misarix.sdk.interfaces.MisaRixIdentity.storeExpireTime
import ai.misarix.sdk.interfaces.MisaRixIdentity.storeRevUserId
import ai.misarix.sdk.interfaces.MisaRixIdentity.fetchAndStoreRevUser
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.className
import ai.misarix.sdk.model.toRevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.model.userIdentifier
import ai.misarix.sdk.model.revuseridentity.RevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger.error
import ai.misarix.sdk.utils.SdkLogger.errorLocal
import ai.misarix.sdk.utils.SdkLogger.infoLogged
import com.tordaza.TordaZa
import io.ktor.util.date.getTimeMillis

/**
 * Routes each UserContext to its identification flow through the task queue, so identification
 * runs only after configuration and when the state precondition allows it.
 */
class IdentityExecutor : TaskDispatcher {
    
    suspend fun identify(userContext: UserContext) {
        
        infoLogged("MISARIX SDK", "identify called with userContext: ${userContext.className}, userIdentifier: ${userContext.userIdentifier ?: "null"}, currentState: ${MisaRix.state ?: "null"}")        
         // If SDK is not configured, then ignore the identification.
        val localConfigTask = taskQueueHolder.getTask(TaskType.LOCAL_CONFIGURATION)
        val savedConfigTask = taskQueueHolder.getTask(TaskType.SAVED_CONFIGURATION)
        
        infoLogged("MISARIX SDK", 
            "Configuration task status - localConfig: ${if (localConfigTask != null) "present" else "null"}, savedConfig: ${if (savedConfigTask != null) "present" else "null"}")
        
        // With neither a local nor a saved configuration task stored, nothing is queued and the
        // call returns without error.
        if (localConfigTask == null && savedConfigTask == null) {
            infoLogged(
                "MISARIX SDK",
                "The SDK has not been configured yet! " +
                        "The ${userContext.className} identification call will not have any effect!"
            )
            return
        }
        
        // Goes to queue and validates preconditions
        val task = Task(
            // Dispatch to the identification flow matching the context type
            action = UserIdentificationTask(userContext, this),
            executeOnlyOnParentSuccess = true,
            parentTask = taskQueueHolder.getTask(TaskType.LOCAL_CONFIGURATION),
            precondition = IdentificationStatePrecondition::checkIdentificationPrecondition,
            name = "identify-${userContext.className}",
        )
        
        infoLogged("MISARIX SDK", "Storing identification task and enqueueing for processing")
        // The task is stored under IDENTIFICATION before processing, so it can be looked up while
        // it is still queued or running.
        taskQueueHolder.setTask(TaskType.IDENTIFICATION, task)
        taskQueueManager.processTask(task)
        infoLogged("MISARIX SDK", "Identification task enqueued successfully for ${userContext.className}")
    }
    
    internal suspend fun identifyAnonymousUser(anonymousContext: UserContext.Anonymous) {
        
        // An incompatible transition returns early and leaves the current user context untouched.
        if (!anonymousContext.isContextCompatible()) {
            val previousClassName = configuration?.userContext?.className ?: "null"
            infoLogged("MISARIX SDK", "Transition not allowed from $previousClassName to ${anonymousContext.className}")
            return
        } else {
            // Unlike the Identified flow, the anonymous context is set before the API call, so it
            // stays in place even when the call fails.
            configuration?.userContext = anonymousContext
            
            val revUserIdentityRequestBodyApiModel = RevUserIdentityRequestBodyApiModel(
                null,
                null,
                null,
                null,
                configuration?.appId ?: "",
                anonymousContext.userId,
                null
            )
            val wasSuccessful = identifyRevUserAndStoreData(
                revUserIdentityRequestBodyApiModel,
                true,
                false
            )
            
            if (wasSuccessful) {
                infoLogged("MISARIX SDK", "identifyAnonymousUser SUCCESS - updating RevUser data")
                // RevUser data is refreshed only after a successful identification call.
                configuration?.let { config ->
                    fetchAndStoreRevUser(config)
                }
            } else {
                error("identifyAnonymousUser FAILED - API call unsuccessful")
            }
        }
    }


    /**
     * Identifies an unverified user with their identification data.
     * Validates the identification and updates the user context only after a successful identification call.
     * Aborts if the userId is blank, if the context is incompatible or if the provided userContext is identical to the current one.
     *
     * @param userContext The Identified user context with identification details.
     */
    internal suspend fun identifyUnverifiedUser(userContext: UserContext.Identified) {
        val userId = userContext.identification.userId

        infoLogged(
            "MISARIX SDK",
            "identifyUnverifiedUser() starting for userId: $userId"
        )

        // STEP 1: Validate userId integrity - must have userId to proceed
        if (userId.isBlank()) {
            error("VALIDATION FAILED: userId is blank in identifyUnverifiedUser - aborting identification")
            error("UserContext will NOT be changed. User remains in current state: ${configuration?.userContext?.className ?: "null"}")
            return
        }

        // System information logging
        infoLogged("MISARIX SDK", "CURRENT STATE SNAPSHOT - SDKState: ${MisaRix.state ?: "null"}, currentUserContext: ${configuration?.userContext?.className ?: "null"}, configAppId: ${configuration?.appId ?: "null"}, hasAccessToken: ${!configuration?.accessToken.isNullOrBlank()}")

        // STEP 2: Log all identification references for debugging
        val identification = userContext.identification
        infoLogged("MISARIX SDK", "Complete identification object details")
        infoLogged("MISARIX SDK", "Main Refs - userId: $userId, organizationId: ${identification.organizationId ?: "null"}, accountId: ${identification.accountId ?: "null"}")

        // STEP 3: Check if trying to identify with already initialized context (same user)
        if (MisaRix.state == SdkStatus.INITIALIZED && userContext == configuration?.userContext) {
            error("Can't identify ${userContext.className}. The SDK has already been initialized!")
            return
        }

        // STEP 4: Check context compatibility
        if (!userContext.isContextCompatible()) {
            error("Transition not allowed from ${configuration?.userContext?.className ?: "null"} to ${userContext.className}")
            return
        }

        // IMPORTANT: DO NOT modify configuration.userContext here!
        // It must only be changed AFTER identifyRevUserAndStoreData succeeds,
        // so that isAnonymous does not turn false prematurely.
        val previousUserContext = configuration?.userContext
        infoLogged(
            "MISARIX SDK",
            "UserContext will be updated ONLY after successful API call - from: ${previousUserContext?.className ?: "null"} to: ${userContext.className}, beforeUserId: ${previousUserContext?.userIdentifier ?: "null"}, afterUserId: ${userContext.userIdentifier ?: "null"}"
        )

        infoLogged(
            "MISARIX SDK",
            "identifyUnverifiedUser() - UserContext will change AFTER API success to prevent premature isAnonymous=false"
        )

        // STEP 5: Update RevUser via API and store data
        try {
            // An exception thrown here or in identifyRevUser skips the userContext assignment
            // below, so the previous context remains.
            val revUserIdentityRequestBody = userContext.identification.toRevUserIdentityRequestBodyApiModel(
                appId = configuration?.appId ?: ""
            )
            val wasSuccessful = identifyRevUser(
                revUserIdentityRequestBody,
                true
            )

            if (wasSuccessful) {
                // STEP 6: Update configuration now that API is confirmed successful
                infoLogged(
                    "MISARIX SDK",
                    "identifyRevUserAndStoreData SUCCESS - now updating UserContext to Identified"
                )
                configuration?.userContext = userContext
                infoLogged(
                    "MISARIX SDK",
                    "UserContext successfully changed to Identified. isAnonymous is now FALSE."
                )

                // STEP 7: Update RevUser data
                try {
                    configuration?.let { config ->
                        fetchAndStoreRevUser(config)
                    }
                    infoLogged(
                        "MISARIX SDK",
                        "updateRevUserDataInternal SUCCESS for userId: ${userId}"
                    )
                } catch (e: Exception) {
                    val msg = e.message
                    val message = msg ?: "Unknown error"
                    error("updateRevUserDataInternal FAILED for userId: ${userId}, error: ${message}")
                }
            } else {
                error("identifyRevUserAndStoreData FAILED - UserContext NOT changed. User remains: ${previousUserContext?.className ?: "null"}")
            }
        } catch (e: Exception) {
            val msg = e.message
            val message = msg ?: "Unknown error"
            error("Error in identifyUnverifiedUser for userId ${userId}: ${message}")
            error("UserContext NOT changed due to exception. User remains: ${previousUserContext?.className ?: "null"}")
        }
    }

    /**
     * Identifies a verified user and initializes the SDK with their session token.
     * Stores session token and user ID, updates configuration and state, and updates user data.
     * Aborts if context is incompatible or if the userContext is identical to the current one.
     *
     * @param userContext The Verified user context with session token and user ID.
     */
    internal suspend fun identifyVerifiedUser(userContext: UserContext.Verified) {
        // Guard against saving the same userContext which we are currently using
        if (MisaRix.state == SdkStatus.INITIALIZED && userContext == configuration?.userContext) {
            error("Can't identify ${userContext.className} Can't The SDK has already been initialized!")
            return
        }

        if (!userContext.isContextCompatible()) {
            val previousClassName = configuration?.userContext?.className ?: "null"
            error("Transition not allowed from $previousClassName to ${userContext.className}")
            return
        }

        // The session token goes to the store only when saveSessionToken is set, but it always
        // becomes the configuration's accessToken below.
        if (userContext.saveSessionToken) {
            store?.storeSessionToken(userContext.sessionToken)
        }
        // A verified session is given an expiry of -1, since identifyFromSavedConfig treats a
        // saved Verified context as initialized whatever its expiry.
        storeExpireTime(-1)
        storeRevUserId(userContext.userId)
        configuration?.accessToken = userContext.sessionToken
        // Context, token and state are all set before the configuration is persisted, so the
        // stored configuration already holds the new token and context.
        configuration?.userContext = userContext
        MisaRix.state = SdkStatus.INITIALIZED
        taskQueueManager.updateState(SdkStatus.INITIALIZED)
        // A TordaZa failure is logged but does not stop the configuration from being saved or
        // the RevUser data from being updated.
        try {
            TordaZa.updateRevUserToken(configuration?.accessToken)
        } catch (error: Exception) {
            val userId = userContext.userId
            error(
                "TordaZa.updateRevUserToken FAILED for verified user: ${userId}, error: ${error.message ?: "Unknown error"}"
            )
        }
        preferences?.storeConfiguration(configuration)
        configuration?.let { fetchAndStoreRevUser(it) }
    }
    
    /**
     * Identifies from the saved configuration.
     *
     * Retrieves a saved configuration from preferences, sets the SDK state to INITIALIZED if the saved user
     * is verified or the saved session has not expired, and otherwise triggers identification again.
     */
    internal suspend fun identifyFromSavedConfig() {
        // A missing expiry reads as 0, so only a saved Verified context can count as initialized.
        val expireDate = preferences?.expireDate ?: 0L
        val savedConfiguration = preferences?.configuration
        val savedConfigUserContext = savedConfiguration?.userContext
        
        // expireDate is in seconds and getTimeMillis() is in milliseconds, so it is scaled first,
        // e.g. 1_700_000_000 s becomes 1_700_000_000_000 ms.
        if (savedConfigUserContext is UserContext.Verified ||
            getTimeMillis() < expireDate * 1000) {
            MisaRix.state = SdkStatus.INITIALIZED
            taskQueueManager.updateState(SdkStatus.INITIALIZED)
        } else {
            // An expired or unverified saved session is identified again through identify, which
            // queues a new identification task.
            if (savedConfiguration != null) {
                savedConfiguration.userContext?.let { identify(it) }
                // Returning here skips the TordaZa token update and the RevUser restore,
                // which the new identification handles.
                return
            } else {
                errorLocal("Couldn't identify due to missing saved configuration, please call configure again!")
                return
            }
        }
        try {
            TordaZa.updateRevUserToken(savedConfiguration?.accessToken)
        } catch (error: Exception) {
            error(
                "TordaZa.updateRevUserToken FAILED from saved context, error: ${error.message ?: "Unknown error"}"
            )
        }
        // A stored RevUser is reused as is, and only when none is stored is it fetched again from
        // the saved configuration.
        val preferencesRevUser = preferences?.revUser
        if (preferencesRevUser != null) {
            revUser = preferencesRevUser
        } else if (savedConfiguration != null) { // No stored rev user, update it from the saved configuration
            fetchAndStoreRevUser(savedConfiguration)
        } else {
            errorLocal("Couldn't update rev user data due to missing saved configuration, please identify again!")
            return
        }
        return
    }
    
}
