package ai.misarix.sdk.executors

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.interfaces.MisaRixIdentity
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.Identification
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.getUserIdentifier
import ai.misarix.sdk.model.revuseridentity.RevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger

/**
 * Queues user updates behind configuration and the identification task, then applies them through
 * identifyRevUser.
 */
class DefaultUpdateUserExecutor : ExecutorListener {
    suspend fun updateUser(identification: Identification) {
        // Logs entry with detailed update user information
        val userId = identification.userId ?: "null"
        val organizationId = identification.organizationId ?: "null" 
        val accountId = identification.accountId ?: "null"
        val displayName = identification.userTraits?.displayName ?: "null"
        
        SdkLogger.info("DefaultUpdateUserExecutor.updateUser() starting - userId: $userId, organizationId: $organizationId, accountId: $accountId, data: $displayName, true")
        
        // Validates configuration state before proceeding
        if (SdkState.taskQueueHolder.getTask(TaskType.LOCAL_CONFIGURATION) == null
            && SdkState.taskQueueHolder.getTask(TaskType.SAVED_CONFIGURATION) == null
        ) {
            // Either configuration task counts; configure stores one of the two before processing
            // it.
            SdkLogger.error("The SDK has not been configured yet! Cannot update user!")
            return
        }
        
        SdkLogger.infoLogged("MISARIX SDK", "Configuration task validation PASSED - proceeding with updateUser")
        
        // Creates new task for user update and adds to task queue
        val updateUserTask = Task(
            name = "update-user",
            precondition = { currentState -> IdentificationStatePrecondition.checkIdentificationPrecondition(currentState) },
            parentTask = SdkState.taskQueueHolder.getTask(TaskType.IDENTIFICATION),
            allowsRerun = false,
            action = SubmitIdentificationTask(this, identification)
        )

        // Stores and processes update user task
        SdkLogger.infoLogged("MISARIX SDK", "Storing updateUser task and enqueueing for processing")
        // The task waits on the IDENTIFICATION task held when it was built (null if none) and on
        // the state precondition; remainInQueueWhenBlocked keeps it queued while blocked.
        SdkState.taskQueueHolder.setTask(TaskType.UPDATE_USER, updateUserTask)
        SdkState.taskQueueManager.processTask(updateUserTask)
        SdkLogger.infoLogged("MISARIX SDK", "UpdateUser task enqueued successfully for userId: $userId")
    }

    /**
     * Handles updating rev user data (traits) without changing SDK state.
     *
     * @param identification The identification data for the user.
     */    
    /**
     * Handles updating user data (traits) without immediately changing SDK state.
     * 
     * This function performs the following steps:
     * 1. Retrieves current user context from configuration
     * 2. Verifies user context is available
     * 3. Calls identifyRevUserAndStoreData with shouldUpdateState=false to avoid SDK state change
     * 4. If successful, fetches and updates observability data
     * 
     * @param identification Identification data containing updated user traits
     */
    suspend fun updateUserAction(
        identification: Identification
    ) {
        // Missing ids and names are logged as the text "null".
        val userId = identification.userId ?: "null"
        val displayName = identification.userTraits?.displayName ?: "null"
        
        SdkLogger.infoLogged("MISARIX SDK", "updateUserAction() starting for userId: $userId data: $displayName")
        
        // Log current state snapshot for debugging
        val currentSDKState = MisaRix.state
        val currentUserContext = SdkState.configuration?.userContext?.javaClass?.simpleName
        val configAppId = SdkState.configuration?.appId ?: "null"
        val hasAccessToken = !SdkState.configuration?.accessToken.isNullOrBlank()

        SdkLogger.infoLogged("MISARIX SDK", "CURRENT STATE SNAPSHOT - SDKState: $currentSDKState, currentUserContext: $currentUserContext, configAppId: $configAppId, hasAccessToken: $hasAccessToken")

        // Verified users are refused only in INITIALIZED state; in any other state they fall
        // through to the update.
        if (MisaRix.state == SdkStatus.INITIALIZED) {
            if (SdkState.configuration?.userContext is UserContext.Verified)  {
                SdkLogger.infoLogged("MISARIX SDK", "updateUser is not supported for verified user")
                return
            }
        }

        // Retrieves user identifier from current configuration context
        val currentUserId = SdkState.configuration?.userContext?.let {
            // The user id sent comes from the configured user context, not from
            // identification.userId, which is only logged.
            it.getUserIdentifier()
        }
        SdkLogger.infoLogged("MISARIX SDK", "Retrieved current userId from configuration: ${currentUserId ?: "null"}")

        // Null when there is no configuration, no user context, or getUserIdentifier returns null.
        if (currentUserId == null) {
            SdkLogger.error("CRITICAL ERROR: Make sure you have provided the user context to the SDK properly!")
            return
        }

        // Call identifyRevUserAndStoreData internally with shouldUpdateState=false
        SdkLogger.infoLogged("MISARIX SDK", "Calling identifyRevUserAndStoreData with shouldUpdateState=false for updateUser")
        val shouldUpdateState = false
        // Account, organization and trait fields come from the argument; only the user id and
        // appId come from the stored configuration.
        val identified = MisaRixIdentity.identifyRevUser(
            RevUserIdentityRequestBodyApiModel(
                accountRef = identification.accountId,
                accountTraits = identification.accountTraits,
                orgRef = identification.organizationId,
                orgTraits = identification.organizationTraits,
                settingsId = SdkState.configuration?.appId ?: "",
                userRef = currentUserId,
                userTraits = identification.userTraits
            ),
            shouldUpdateState = shouldUpdateState
        )

        // Observability data is refreshed only on success; a failure is logged and nothing is
        // retried or queued again.
        if (identified) {
            SdkLogger.infoLogged("MISARIX SDK", "identifyRevUserAndStoreData SUCCESS - now updating observability data for updateUser")
            // Call fetchAndStoreRevUser with current configuration
            SdkState.configuration?.let { MisaRixIdentity.fetchAndStoreRevUser(it) }
            
            SdkLogger.infoLogged("MISARIX SDK", "UpdateUser completed successfully for userId: $currentUserId")
        } else {
            SdkLogger.error("identifyRevUserAndStoreData FAILED for updateUser - userId: $currentUserId")
        }
    }
}
