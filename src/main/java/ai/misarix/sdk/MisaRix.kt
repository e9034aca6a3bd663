/*
 * Public entry object for the SDK. configure starts SdkInitializer on its own background
 * coroutine. The identify, push and device-token calls either add tasks to SdkState.taskQueue
 * under its lock and start processNext, or hand off to MisaRixIdentity. The volatile state field
 * gates several calls: isConfigured accepts CONFIGURED or INITIALIZED, isUserIdentified accepts
 * only INITIALIZED, and logout returns early when UNINITIALIZED. logout resets state and clears
 * the stored token, the preferences and the in-memory fields that setInAppLinkHandler,
 * setShouldDismissModalsOnOpenLink and updateTheme rely on.
 */
package ai.misarix.sdk

import ai.misarix.sdk.environment.DevEnvironment
import ai.misarix.sdk.environment.ProdEnvironment
import ai.misarix.sdk.environment.QaEnvironment
import ai.misarix.sdk.interfaces.AnonymousUserSetter
import ai.misarix.sdk.interfaces.ContextKeyInitializer
import ai.misarix.sdk.interfaces.ContextPairInitializer
import ai.misarix.sdk.interfaces.MisaRixIdentity
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.interfaces.VerifiedUserSetter
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.model.Identity
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.toApi
import ai.misarix.sdk.security.KeystoreCipher
import ai.misarix.sdk.utils.SdkLogger
import ai.misarix.sdk.utils.SupportPayloadUtils
import android.content.Context
import com.tordaza.TordaZa
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object MisaRix {

    /**
     * Returns at once; configuration finishes later on Dispatchers.Default, so callers must not
     * assume isConfigured is true right after this call.
     */
    fun configure(context: Context, appId: String, prefersDialogMode: Boolean = false) {
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "→ MisaRix.configure() ENTRY - appId: ${appId.take(10)}..., prefersDialogMode: $prefersDialogMode, currentState: $state"
        )

        // Only the application context goes to the background initializer, so it does not keep an
        // Activity alive.
        val applicationContext = context.applicationContext
        // Each call builds a new scope with a plain Job, so repeated calls start separate
        // initializers and nothing here cancels them.
        CoroutineScope(Job() + Dispatchers.Default).launch {
            ai.misarix.sdk.SdkInitializer(applicationContext, appId, prefersDialogMode).initialize()
        }
    }

    /**
     * Hands the CreateConversation payload straight to SupportPayloadUtils with no state check.
     */
    fun createSupportConversation(context: Context) {
        SupportPayloadUtils.showSupportPayload(
            context, SupportScreenPayload.CreateConversation
        )
    }

    @Deprecated(
        message = "Use identifyUnverifiedUser(identity: Identity) instead",
        replaceWith = ReplaceWith("identifyUnverifiedUser(Identity(userId=userId))"),
        level = DeprecationLevel.WARNING
    )
    fun identifyAnonymousUser(userId: String) {
        val taskQueue = SdkState.taskQueue
        val task = AnonymousUserSetter(userId)
        // Queue the task and let the queue run it
        synchronized(taskQueue) {
            // Adding the task and calling processNext both run under the queue's lock, which
            // processPushNotification and registerDeviceToken also take, so no other task is added
            // between the two steps.
            taskQueue.tasks.offer(task)
            taskQueue.processNext()
        }
    }

    /**
     * Rejects a blank userId, converts the identity with toApi and delegates to MisaRixIdentity;
     * errors are logged and swallowed, unlike updateUser, which rethrows.
     */
    fun identifyUnverifiedUser(identity: Identity) {
        // PUBLIC API ENTRY POINT - Main SDK API call logging
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "PUBLIC API CALL: identifyUnverifiedUser()"
        )
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "PUBLIC API INPUT - userId: ${identity.userId ?: "null"}, organizationId: ${identity.organizationId ?: "null"}, accountId: ${identity.accountId ?: "null"}"
        )

        // Input validation
        if (identity.userId.isBlank()) {
            SdkLogger.error(
                "VALIDATION FAILED: userId cannot be null or empty. " +
                        "Please provide a valid userId to identify the user. " +
                        "Identification will be aborted."
            )
            // A userId of "" or "   " stops here with only an error log, and nothing is sent.
            return
        }

        try {
            // toApi() runs inside the try, so a conversion error reaches the catch below and is
            // logged.
            MisaRixIdentity.identifyUnverifiedUser(
                identification = identity.toApi()
            )

            // PUBLIC API EXIT POINT - successful completion logging
            SdkLogger.infoLogged(
                "MISARIX SDK",
                "PUBLIC API identifyUnverifiedUser() COMPLETED for userId: ${identity.userId}"
            )
        } catch (e: Exception) {
            // PUBLIC API ERROR - Critical error logging
            SdkLogger.error(
                "PUBLIC API identifyUnverifiedUser() FAILED - transformation error for userId: ${identity.userId ?: "null"}, error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}"
            )
        }
    }

    /**
     * Launched on SdkState.scope, so this returns before VerifiedUserSetter runs and the caller
     * gets no result or error.
     */
    fun identifyVerifiedUser(userId: String, sessionToken: String) {
        SdkState.scope.launch {
            VerifiedUserSetter(userId, sessionToken, true)()
        }
    }

    /**
     * Stays true after identification, because INITIALIZED counts as configured too.
     */
    fun isConfigured(): Boolean {
        return state == SdkStatus.CONFIGURED || state == SdkStatus.INITIALIZED
    }

    fun isUserIdentified(): Boolean {
        return state == SdkStatus.INITIALIZED
    }

    /**
     * Teardown order: queue the device id, stop recording, clear session properties, reset state,
     * then wipe the token store, preferences, in-memory fields and configuration.
     */
    fun logout(context: Context, deviceId: String) {
        if (state == SdkStatus.UNINITIALIZED) {
            SdkLogger.errorLocal(
                message = "Cannot logout: SDK is not configured. Call configure() first."
            )
            return
        }

        // The device id is handed to MisaRixIdentity before anything below is cleared.
        MisaRixIdentity.enqueueDeviceId(
            appContext = context,
            deviceId = deviceId
        )
        TordaZa.stopRecording(true)
        clearSessionProperties()
        // From here isConfigured and isUserIdentified return false, and a second logout returns at
        // the state check.
        state = SdkStatus.UNINITIALIZED
        // Any failure here, including the cast, is printed and skipped so the rest of the logout
        // cleanup still runs.
        SdkState.storeLazy.value?.let { tokenStore ->
            try {
                tokenStore.preferences.clearSessionToken()
                val cipher = tokenStore.keystoreCipher as KeystoreCipher
                // Remove the session token key from the keystore
                try {
                    cipher.keyStore.deleteEntry("SESSION_TOKEN_KEY")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs only when the lazy yields non-null preferences; each group of entries is cleared in
        // turn.
        SdkState.preferencesLazy.value?.let { preferences ->
            preferences.clearUserEntries()
            preferences.clearIdentityEntries()
            preferences.clearSessionEntries()
            preferences.clearAppEntries()
            preferences.clearDeviceEntries()
        }
        // After this, the link handler and the dismiss flag are gone, so setInAppLinkHandler and
        // setShouldDismissModalsOnOpenLink must be called again after a new login.
        SdkState.activityRef = null
        SdkState.pendingQueue.clear()
        SdkState.callback = null
        SdkState.sessionActive = false
        SdkState.taskQueueHolder.queue.clear()
        // The configuration object is kept, but its token and user context are cleared before it
        // is queued again; trackEvent then refuses to send because accessToken is null.
        SdkState.configurationLazy.value?.let { configuration ->
            configuration.accessToken = null
            configuration.userContext = UserContext.None
            MisaRixIdentity.enqueueConfiguration(
                context = context,
                configuration = configuration
            )
        }
    }

    /**
     * Queues a ContextKeyInitializer with the raw userInfo string, under the same locking as the
     * other queued calls.
     */
    fun processPushNotification(context: Context, userInfo: String) {
        val taskQueue = SdkState.taskQueue
        val task = ContextKeyInitializer(context, userInfo)
        synchronized(taskQueue) {
            taskQueue.tasks.offer(task)
            taskQueue.processNext()
        }
    }

    fun registerDeviceToken(context: Context, deviceToken: String, deviceId: String) {
        val taskQueue = SdkState.taskQueue
        // ContextPairInitializer takes deviceId before deviceToken, the reverse of this method's
        // parameter order.
        val task = ContextPairInitializer(context, deviceId, deviceToken)
        synchronized(taskQueue) {
            taskQueue.tasks.offer(task)
            taskQueue.processNext()
        }
    }

    fun setCustomKey(
        key: String
    ) {
        // Only the exact strings "qa" and "development" select a non-production environment; any
        // other key, including "QA" or "", selects ProdEnvironment.
        SdkState.environment = when(key){
            "qa" -> QaEnvironment.INSTANCE
            "development" -> DevEnvironment.INSTANCE
            else -> ProdEnvironment.INSTANCE
        }
    }

    fun setInAppLinkHandler(handler: (String) -> Unit) {
        // The handler stays until replaced or until logout sets it to null.
        SdkState.callback = handler
    }

    fun setShouldDismissModalsOnOpenLink(value: Boolean) {
        // The value is stored in SdkState.sessionActive, which logout resets to false.
        SdkState.sessionActive = value
    }

    fun setShouldPreferSystemTheme(shouldPreferSystemTheme: Boolean) {
        // true stores SYSTEM and false stores DEFAULT, so passing false replaces any theme set
        // earlier by updateTheme.
        if (shouldPreferSystemTheme)
            MisaRixIdentity.storeTheme(
                theme = MisaRixTheme.SYSTEM
            )
        else
            MisaRixIdentity.storeTheme(MisaRixTheme.DEFAULT)
    }

    /**
     * Queues the device id as logout does, but without the state check and without clearing
     * anything.
     */
    fun unregisterDevice(context: Context, deviceId: String) {
        MisaRixIdentity.enqueueDeviceId(
            appContext = context,
            deviceId = deviceId
        )
    }

    fun updateTheme(theme: MisaRixTheme) {
        MisaRixIdentity.storeTheme(
            theme = theme
        )
        // The new theme is applied at once only if the weak reference still holds an activity;
        // otherwise it is just stored.
        SdkState.activityRef?.get()?.applyTheme(
            theme = theme
        )
    }

    /**
     * Unlike identifyUnverifiedUser, a blank userId is only logged and the update still goes
     * ahead; failures are logged and rethrown.
     */
    fun updateUser(identity: Identity) {
        // PUBLIC API ENTRY POINT - Main SDK API call logging
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "PUBLIC API CALL: updateUser() data: ${identity.userInfo?.displayName ?: "null"}"
        )
        SdkLogger.infoLogged(
            "MISARIX SDK",
            "PUBLIC API INPUT - userId: ${identity.userId ?: "null"}, organizationId: ${identity.organizationId ?: "null"}, data: ${identity.userInfo?.displayName ?: "null"}"
        )

        // Input validation warning
        if (identity.userId.isBlank()) {
            SdkLogger.error("CRITICAL ERROR: PUBLIC API updateUser() called with BLANK userId - update WILL FAIL")
        }

        try {
            MisaRixIdentity.updateUser(
                identification = identity.toApi()
            )

            // PUBLIC API EXIT POINT - successful completion logging
            SdkLogger.infoLogged(
                "MISARIX SDK",
                "PUBLIC API updateUser() COMPLETED for userId: ${identity.userId} displayName:  ${identity.userInfo?.displayName}"
            )
        } catch (e: Exception) {
            // PUBLIC API ERROR - Critical error logging
            SdkLogger.error(
                "PUBLIC API updateUser() FAILED - transformation error for userId: ${identity.userId ?: "null"}, data: ${identity.userInfo?.displayName ?: "null"}" +
                        "error: ${e.message ?: "Unknown error"}, stackTrace: ${e.stackTraceToString()}"
            )
            // Rethrown, so the caller sees conversion or delegation errors.
            throw e
        }
    }

    /**
     * Marked volatile so a write on one thread, such as by logout, is visible to the checks made
     * on other threads.
     */
    @Volatile
    internal var state = SdkStatus.UNINITIALIZED
}
