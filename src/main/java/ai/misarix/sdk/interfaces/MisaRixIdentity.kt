/*
 * Manages user identity for the SDK by handing identification and update work to an executor,
 * restoring identity from the saved user context, and queueing startup tasks on a shared task
 * queue. It also exchanges a rev user identity request for a token and keeps the results in
 * SdkState and its preferences. All shared state lives in SdkState: configuration, preferences,
 * queues, the activity reference and the rev user. In identifyRevUserAndStoreData the steps run in
 * a fixed order: store the expiry, set the token, optionally store the user id and mark the SDK
 * INITIALIZED, save the configuration, then pass the token to TordaZa.
 */
package ai.misarix.sdk.interfaces

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.model.Identification
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.revuseridentity.RevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.model.toMisaRixTheme
import ai.misarix.sdk.utils.SdkLogger

import android.content.Context

import com.tordaza.TordaZa

/**
 * Holds no fields of its own; every member reads or writes SdkState or MisaRix.state, so calls
 * from different threads share that state.
 */
internal object MisaRixIdentity {

fun identifyUnverifiedUser(identification: Identification) {
    SdkLogger.infoLogged("MISARIX SDK", "identifyUnverifiedUserInternal() ENTRY POINT - userId: ${identification.userId ?: "null"}, organizationId: ${identification.organizationId ?: "null"}, accountId: ${identification.accountId ?: "null"}")
    
    // Validate userId
    if (identification.userId.isNullOrBlank()) {
        SdkLogger.error("identifyUnverifiedUserInternal received BLANK userId - aborting identification")
        return
    }
    
    // An exception thrown while building or enqueueing the task is logged with its stack trace and
    // not rethrown.
    try {
        SdkLogger.infoLogged("MISARIX SDK", "Task execution starting - calling identificationExecutor.identify()")
        val task = IdentifiedUserSetter(identification)
        SdkState.identificationExecutor.enqueue(task)
        SdkLogger.infoLogged("MISARIX SDK", "identifyUnverifiedUserInternal ENQUEUE COMPLETED for userId: ${identification.userId}")
        
    } catch (e: Exception) {
        SdkLogger.error("CRITICAL ERROR in identifyUnverifiedUserInternal for userId ${identification.userId ?: "null"} - error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}")
    }
}

fun updateUser(identification: Identification) {
    SdkLogger.infoLogged("MISARIX SDK", "updateUserInternal() ENTRY POINT - userId: ${identification.userId ?: "null"}, organizationId: ${identification.organizationId ?: "null"}, data: ${identification.userTraits?.displayName ?: "null"}")
    
    // Validate userId
    if (identification.userId?.isBlank() == true) {
        SdkLogger.error("updateUserInternal CRITICAL ERROR - userId is BLANK, updateUser WILL FAIL")
    }
    
    // Enqueue user update task
    SdkState.identificationExecutor.enqueue { updateUserExecutor(identification) }
}

/**
 * Picks the restore path from the saved user context: anonymous and verified contexts call their
 * own identify methods, and an identified context is enqueued as a UserContextSetter task.
 */
fun MisaRix.restoreIdentity() {
    try {
        when (val value = SdkState.configuration?.userContext) {
            is UserContext.Anonymous -> identifyAnonymousUser(value.userId)
            is UserContext.Identified -> {
                SdkState.identificationExecutor.enqueue(UserContextSetter(value))
            }
            is UserContext.Verified -> identifyVerifiedUser(value.userId, value.sessionToken)
            // None and a missing configuration both throw here, but the catch below only logs
            // them, so the caller never sees an exception.
            UserContext.None -> throw IllegalStateException("Invalid user context!")
            null -> throw IllegalStateException("Configuration is not set!")
        }
    } catch (ex: Throwable) {
        SdkLogger.errorLocal("An error occurred while fetching a refresh token! $ex")
    }
}

/**
 * Locks the same queue object as enqueueDeviceId, so adding a task and calling processNext run as
 * one step with respect to the other enqueuer.
 */
fun enqueueConfiguration(context: Context, configuration: Configuration) {
    val queue = SdkState.taskQueue
    synchronized(queue) {
        queue.tasks.offer(StartupInitializer(context, configuration))
        queue.processNext()
    }
}

/**
 * Same as identifyRevUserAndStoreData with shouldStoreData fixed to true, so the user id is always
 * saved on success.
 */
suspend fun identifyRevUser(body: RevUserIdentityRequestBodyApiModel, shouldUpdateState: Boolean): Boolean {
    return identifyRevUserAndStoreData(body, shouldUpdateState, shouldStoreData = true)
}

/**
 * Returns true only when the use case succeeds and every step up to saving the configuration
 * finishes; any Throwable before that, including one rethrown by storeExpireTime or
 * storeRevUserId, makes it return false.
 */
suspend fun identifyRevUserAndStoreData(body: RevUserIdentityRequestBodyApiModel, shouldUpdateState: Boolean, shouldStoreData: Boolean): Boolean {
    try {
        val response = SdkState.revUserIdentityUseCase.execute(body)
        return if (response.isSuccess) {
            val result = response.getOrThrow()

            val expiresIn = result.expiresIn
            val token = result.token

            SdkLogger.infoLogged("MISARIX SDK", "API Response Details - userRef: ${body.userRef ?: "null"}, token: ${if (token.isNullOrBlank()) "null/blank" else "received (length: ${token.length})"}, expiresIn: $expiresIn")

            // Log current configuration state before updating
            val currentToken = SdkState.configuration?.accessToken
            SdkLogger.infoLogged("MISARIX SDK", "BEFORE token update - current configuration.accessToken: ${if (currentToken.isNullOrBlank()) "null/blank" else "present (length: ${currentToken.length})"}")

            // The expiry is stored before the token is set. If this throws, the outer catch
            // returns false and configuration.accessToken still holds the old token.
            storeExpireTime(expiresIn)
            SdkLogger.infoLogged("MISARIX SDK", "Setting configuration.accessToken - from: ${if (currentToken.isNullOrBlank()) "null/blank" else "present"} to: ${if (token.isNullOrBlank()) "null/blank" else "present"}")
            // If configuration is null, this assignment is skipped, and the AFTER log reports
            // null/blank.
            SdkState.configuration?.accessToken = token
            
            val newToken = SdkState.configuration?.accessToken
            SdkLogger.infoLogged("MISARIX SDK", "AFTER token update - configuration.accessToken: ${if (newToken.isNullOrBlank()) "null/blank" else "set successfully"}")

            if (shouldStoreData) {
                SdkLogger.infoLogged("MISARIX SDK", "shouldStoreData=true - storing userId: ${body.userRef ?: "null"}")
                // If this throws, the token is already set in memory, but the configuration is not
                // saved and the state does not change, because the outer catch returns false
                // first.
                storeRevUserId(body.userRef)
            } else {
                SdkLogger.infoLogged("MISARIX SDK", "shouldStoreData=false - SKIPPING userId storage for: ${body.userRef ?: "null"}")
            }
            
            if (shouldUpdateState) {
                val before = MisaRix.state
                SdkLogger.infoLogged("MISARIX SDK", "shouldUpdateState=true - updating state from: $before to: INITIALIZED for userRef: ${body.userRef ?: "null"}")
                // The state is set before the state task queue is told, so handlers run by
                // onStateChanged already see INITIALIZED.
                MisaRix.state = SdkStatus.INITIALIZED
                SdkState.stateTaskQueue.onStateChanged(SdkStatus.INITIALIZED)
                val after = MisaRix.state
                val success = after == SdkStatus.INITIALIZED
                SdkLogger.infoLogged("MISARIX SDK", "State update SUCCESS - before: $before, after: $after, update successful: $success")
            } else {
                SdkLogger.infoLogged("MISARIX SDK", "shouldUpdateState=false - KEEPING current state: ${MisaRix.state} for userRef: ${body.userRef ?: "null"}")
            }

            // Store the updated configuration with new token
            SdkLogger.infoLogged("MISARIX SDK", "Storing configuration with updated accessToken for userRef: ${body.userRef ?: "null"}")
            // Saves the whole configuration, including the new accessToken, so the token is kept
            // across restarts; nothing is saved if preferences is null.
            SdkState.preferences?.storeConfiguration(SdkState.configuration)
            
            // Update TordaZa with the new token
            SdkLogger.infoLogged("MISARIX SDK", "Updating TordaZa with new token for userRef: ${body.userRef ?: "null"}")
            // A TordaZa failure is only logged; identification still returns true.
            try {
                TordaZa.updateRevUserToken(token)
                SdkLogger.infoLogged("MISARIX SDK", "TordaZa.updateRevUserToken SUCCESS for userRef: ${body.userRef ?: "null"}")
            } catch (e: Exception) {
                SdkLogger.error("TordaZa.updateRevUserToken FAILED for userRef: ${body.userRef ?: "null"}, error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}")
            }

            true
        } else {
            SdkLogger.error("identifyRevUserAndStoreData FAILED - API request unsuccessful for userRef: ${body.userRef ?: "null"}")
            false
        }
    } catch (ex: Throwable) {
        SdkLogger.error("identifyRevUserAndStoreData EXCEPTION for userRef: ${body.userRef ?: "null"} - throwable: ${ex.message ?: "Unknown error"}")
        return false
    }
}

/**
 * Needs a non-null accessToken on the passed configuration; without one it logs and returns
 * without a network call.
 */
suspend fun fetchAndStoreRevUser(configuration: Configuration) {
    val accessToken = configuration.accessToken ?: run {
        SdkLogger.errorLocal("Missing access token!")
        return
    }

    try {
        val response = SdkState.revUserUseCase.fetchRevUser(accessToken)
        // Only a success result is handled; a failure result is dropped without a log, and thrown
        // errors go to the catch below.
        response.onSuccess { result ->
            val revUser = result.revUser
            // The user is set in memory first and then saved to preferences.
            SdkState.setRevUser(revUser)
            SdkState.preferences?.storeRevUser(revUser)
        }
    } catch (ex: Throwable) {
        SdkLogger.errorLocal("Error updating rev user data: $ex")
    }
}

fun enqueueDeviceId(appContext: Context, deviceId: String) {
    val queue = SdkState.taskQueue
    synchronized(queue) {
        queue.tasks.offer(ContextStringRegistrar(appContext, deviceId))
        queue.processNext()
    }
}

/**
 * Flushes the pending support screen calls into the current widget, if there is one.
 */
fun flushSupportScreenQueue() {
    // With no activity, the pending payloads stay queued for a later flush.
    val activity = SdkState.activityRef?.get() ?: return

    while (SdkState.pendingQueue.isNotEmpty()) {
        // poll can still return null if the queue empties after the isNotEmpty check; the loop
        // then ends.
        when (val state = SdkState.pendingQueue.poll()) {
            is SupportScreenPayload.CreateConversation -> activity.openCreateConversation()
            null -> return
            else -> activity.openWidget(state)
        }
    }
}

fun storeTheme(theme: MisaRixTheme) {
    // Theme changes are refused until configuration has moved the state away from UNINITIALIZED.
    if (MisaRix.state == SdkStatus.UNINITIALIZED) {
        SdkLogger.errorLocal("Make sure you have called the configuration method before!")
        return
    }
    // A missing key reads as "system". If preferences is null, storedTheme is
    // null and the theme is always written.
    val storedTheme = SdkState.preferences?.let { store ->
        store.sharedPreferences.getString("PLUG_THEME", "system")?.toMisaRixTheme(store.context)
    }
    // Writes only when the theme differs from the stored one, so passing the current theme again
    // causes no write.
    if (theme != storedTheme) {
        SdkState.preferences?.setPlugTheme(theme)
    }
}

/**
 * Call this function to store the expire time for the rev jwt.
 *
 * @param seconds: Int - Token expire time
 */
fun storeExpireTime(seconds: Int) {
    // The value is widened to Long with no scaling: 3600 seconds is stored as 3600.
    val timestamp = seconds.toLong()
    SdkLogger.infoLogged("MISARIX SDK", "storeExpireTime() starting - input: $seconds ($timestamp ms timestamp)")
    
    val beforeExpiry = SdkState.preferences?.getExpireDate()
    SdkLogger.infoLogged("MISARIX SDK", "BEFORE storage - current expiry in preferences: $beforeExpiry")
    
    try {
        // If preferences is null, nothing is stored and no exception occurs, but afterExpiry is
        // null, so storageSuccess logs false.
        SdkState.preferences?.setExpireDate(timestamp)
        
        val afterExpiry = SdkState.preferences?.getExpireDate()
        // The value is read back only to log whether the write can be seen; a mismatch does not
        // change the result.
        val storageSuccess = afterExpiry == timestamp
        SdkLogger.infoLogged("MISARIX SDK", "SUCCESS - stored expiry: $seconds, verified in preferences: $afterExpiry, storage successful: $storageSuccess")
    } catch (e: Exception) {
        SdkLogger.error("FAILED to store expiry: $seconds, error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}")
        // Rethrown so that identifyRevUserAndStoreData sees the failure and returns false.
        throw e
    }
    
    SdkLogger.infoLogged("MISARIX SDK", "storeExpireTime() completed")
}

/**
 * Call this function to store the rev user id.
 *
 * @param userId: String - The user id
 */
fun storeRevUserId(userId: String) {
    SdkLogger.infoLogged("MISARIX SDK", "storeRevUserId() starting - input: ${userId.takeIf { it.isNotBlank() } ?: "blank"}")
    
    val beforeUserId = SdkState.preferences?.getRevUserId()
    SdkLogger.infoLogged("MISARIX SDK", "BEFORE storage - current userId in preferences: ${beforeUserId ?: "null"}")
    
    // Validate before storing
    if (userId.isBlank()) {
        SdkLogger.error("CRITICAL WARNING: Storing BLANK userId - this WILL cause identification issues")
    }
    
    try {
        SdkState.preferences?.setRevUserId(userId)
        
        val afterUserId = SdkState.preferences?.getRevUserId()
        // For example, storing "u1" and reading "u1" back logs true; with no preferences the read
        // gives null and logs false.
        val storageSuccess = afterUserId == userId
        SdkLogger.infoLogged("MISARIX SDK", "SUCCESS - stored userId: ${userId.takeIf { it.isNotBlank() } ?: "blank"}, verified in preferences: ${afterUserId ?: "null"}, storage successful: $storageSuccess")
    } catch (e: Exception) {
        SdkLogger.error("FAILED to store userId: ${userId.takeIf { it.isNotBlank() } ?: "blank"}, error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}")
        // Rethrown so the caller's catch decides the result; in identifyRevUserAndStoreData that
        // means a false return.
        throw e
    }
    
    SdkLogger.infoLogged("MISARIX SDK", "storeRevUserId() completed")
}
}
