/*
 * Each JS call is forwarded to the MisaRix facade, with ReadableMap and ReadableArray arguments
 * reshaped on the way. configure stores the organization id, which identifyUnverifiedUser sends
 * and updateUser uses as a fallback, so those calls carry a null organization if they come before
 * configure. Calls that take hostContext get the current activity when there is one and the
 * application context otherwise, while push registration uses the ANDROID_ID. View marking
 * resolves React view tags to native views on the UI thread.
 */
package ai.misarix.sdk.bridge.reactnative

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.addSessionProperties
import ai.misarix.sdk.captureError
import ai.misarix.sdk.clearSessionProperties
import ai.misarix.sdk.endTimer
import ai.misarix.sdk.markSensitiveViews
import ai.misarix.sdk.model.Identity
import ai.misarix.sdk.model.UserInfo
import ai.misarix.sdk.pauseRecording
import ai.misarix.sdk.pauseUserInteractionTracking
import ai.misarix.sdk.processAllOnDemandSessions
import ai.misarix.sdk.resumeAllMonitoring
import ai.misarix.sdk.resumeRecording
import ai.misarix.sdk.resumeUserInteractionTracking
import ai.misarix.sdk.setInScreenTransitioning
import ai.misarix.sdk.showSupport
import ai.misarix.sdk.startRecording
import ai.misarix.sdk.startTimer
import ai.misarix.sdk.stopAllMonitoring
import ai.misarix.sdk.stopRecording
import ai.misarix.sdk.trackEvent
import ai.misarix.sdk.trackScreenName
import ai.misarix.sdk.unmarkSensitiveViews
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerHelper

/**
 * Adapts the "MisaRixSDK" spec to the MisaRix facade: JS arguments become the facade's types, and
 * the in-app link handler forwards each link to JS as [EVENT_IN_APP_LINK].
 */
class MisaRixSDKModuleImpl(
    private val reactContext: ReactApplicationContext
) : NativeMisaRixSDKSpec(reactContext), IMisaRixSDKModule {

    companion object {
        const val EVENT_IN_APP_LINK = "EVENT_IN_APP_LINK"
    }

    /** The organization given to configure, sent with each unverified identity. */
    private var organizationId: String? = null

    /**
     * Falls back to the application context whenever React reports no current activity.
     */
    private val hostContext: Context
        get() = reactContext.currentActivity ?: reactContext

    /** The device the push token belongs to. */
    @get:SuppressLint("HardwareIds")
    private val deviceId: String
        get() = Settings.Secure.getString(reactContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Key and value are the same string, so JS listens for exactly the name that the in-app link
     * handler emits.
     */
    override fun getTypedExportedConstants(): Map<String, Any> =
        mapOf(EVENT_IN_APP_LINK to EVENT_IN_APP_LINK)

    // Listener bookkeeping is done by the JS event emitter.
    override fun addListener(eventName: String) = Unit

    override fun removeListeners(count: Double) = Unit

    /**
     * The organization is kept only in this module instance; it is stored before the facade is
     * configured, so later identify and update calls pick it up.
     */
    override fun configure(appId: String, orgId: String) {
        organizationId = orgId
        MisaRix.configure(reactContext, appId)
    }

    override fun registerDeviceToken(deviceToken: String, env: String) {
        // Registration uses the application context rather than hostContext and pairs the token
        // with the ANDROID_ID, which is an empty string when the setting reads null.
        MisaRix.registerDeviceToken(reactContext, deviceToken, deviceId)
    }

    override fun processPushNotification(payload: String) {
        MisaRix.processPushNotification(hostContext, payload)
    }

    override fun unregisterDevice(token: String) {
        MisaRix.unregisterDevice(reactContext, deviceId)
    }

    /**
     * For example, after configure("app", "org1"), identifyUnverifiedUser("u1", null) sends
     * Identity(userId = "u1", organizationId = "org1", accountId = null).
     */
    override fun identifyUnverifiedUser(userId: String, accountId: String?) {
        MisaRix.identifyUnverifiedUser(
            Identity(userId = userId, organizationId = organizationId, accountId = accountId)
        )
    }

    override fun identifyVerifiedUser(userId: String, sessionToken: String) {
        MisaRix.identifyVerifiedUser(userId, sessionToken)
    }

    @Suppress("DEPRECATION")
    override fun identifyAnonymousUser(displayId: String) {
        MisaRix.identifyAnonymousUser(displayId)
    }

    override fun setPrefersSystemTheme(prefersSystemTheme: Boolean) {
        MisaRix.setShouldPreferSystemTheme(prefersSystemTheme)
    }

    override fun setShouldDismissModalsOnOpenLink(shouldDismissModals: Boolean) {
        MisaRix.setShouldDismissModalsOnOpenLink(shouldDismissModals)
    }

    /**
     * Each link the facade reports is emitted to JS unchanged as the EVENT_IN_APP_LINK device
     * event.
     */
    override fun setInAppLinkHandler() {
        MisaRix.setInAppLinkHandler { link ->
            reactContext.emitDeviceEvent(EVENT_IN_APP_LINK, link)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun updateUser(userTraits: ReadableMap) {
        val traits = userTraits.toHashMap()
        // Every trait is read with a safe cast, so a missing or wrongly typed value becomes null.
        // A missing userId becomes an empty string and a missing organizationId falls back to the
        // configured one. For example, {userId: "u1", email: 7} gives userId "u1", email null and
        // the configured organization. Phone numbers are converted element by element with
        // toString; customFields is passed on as a map without checking its key types.
        MisaRix.updateUser(
            Identity(
                userId = traits["userId"] as? String ?: "",
                organizationId = traits["organizationId"] as? String ?: organizationId,
                accountId = traits["accountId"] as? String,
                userInfo = UserInfo(
                    displayName = traits["displayName"] as? String,
                    email = traits["email"] as? String,
                    fullName = traits["fullName"] as? String,
                    description = traits["description"] as? String,
                    phoneNumbers = (traits["phoneNumbers"] as? List<*>)?.map { it.toString() },
                    customFields = traits["customFields"] as? Map<String, Any>
                )
            )
        )
    }

    override fun addSessionProperties(attributes: ReadableMap) {
        MisaRix.addSessionProperties(attributes.toStringMap())
    }

    override fun clearSessionProperties() {
        MisaRix.clearSessionProperties()
    }

    override fun startRecording() {
        MisaRix.startRecording(hostContext)
    }

    override fun resumeRecording() {
        MisaRix.resumeRecording()
    }

    override fun setInScreenTransitioning(inTransition: Boolean) {
        MisaRix.setInScreenTransitioning(inTransition)
    }

    override fun pauseRecording() {
        MisaRix.pauseRecording()
    }

    override fun stopRecording() {
        MisaRix.stopRecording()
    }

    override fun pauseUserInteractionTracking() {
        MisaRix.pauseUserInteractionTracking()
    }

    override fun resumeUserInteractionTracking() {
        MisaRix.resumeUserInteractionTracking()
    }

    override fun resumeAllMonitoring() {
        MisaRix.resumeAllMonitoring()
    }

    override fun stopAllMonitoring() {
        MisaRix.stopAllMonitoring()
    }

    override fun processAllOnDemandSessions() {
        MisaRix.processAllOnDemandSessions()
    }

    /**
     * Tag lookup and marking both run on the UI thread; when this is called from another thread,
     * the work is posted and finishes after this method returns.
     */
    override fun markSensitiveViews(viewIdentifiers: ReadableArray) {
        UiThreadUtil.runOnUiThread { MisaRix.markSensitiveViews(resolveViews(viewIdentifiers)) }
    }

    override fun unmarkSensitiveViews(viewIdentifiers: ReadableArray) {
        UiThreadUtil.runOnUiThread { MisaRix.unmarkSensitiveViews(resolveViews(viewIdentifiers)) }
    }

    /**
     * A null properties map becomes an empty map, here and in startTimer and endTimer.
     */
    override fun trackEvent(eventName: String, properties: ReadableMap?) {
        MisaRix.trackEvent(eventName, properties.toStringMap())
    }

    override fun startTimer(timerId: String, properties: ReadableMap?) {
        MisaRix.startTimer(timerId, properties.toStringMap())
    }

    override fun endTimer(timerKey: String, properties: ReadableMap?) {
        MisaRix.endTimer(timerKey, properties.toStringMap())
    }

    override fun captureError(timerId: String, errorMessage: String, properties: String?) {
        // Properties arrive as one string and are appended after a space: errorMessage boom with
        // properties {k:1} gives the message boom {k:1}, and with null properties the message is
        // errorMessage alone.
        val message = if (properties == null) errorMessage else "$errorMessage $properties"
        // The Exception is created here, so its stack trace points at this bridge method rather
        // than at the JS code.
        MisaRix.captureError(Exception(message), timerId)
    }

    override fun trackScreenName(screenName: String) {
        MisaRix.trackScreenName(screenName)
    }

    override fun showSupport() {
        MisaRix.showSupport(hostContext)
    }

    override fun createSupportConversation() {
        MisaRix.createSupportConversation(hostContext)
    }

    /** Finds the native views of the React view tags JS passes; unknown tags are skipped. */
    private fun resolveViews(viewIdentifiers: ReadableArray): List<View> =
        (0 until viewIdentifiers.size()).mapNotNull { index ->
            val tag = viewIdentifiers.getInt(index)
            // A tag whose lookup throws is dropped like a missing one, so one stale tag does not
            // stop the rest: tags [12, 99, 14] with 99 gone resolve to the views of 12 and 14.
            try {
                UIManagerHelper.getUIManagerForReactTag(reactContext, tag)?.resolveView(tag)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * A null receiver gives an empty map; entries with null values are dropped and all others are
     * turned into strings with toString, so {a: "x", b: null, c: true} becomes {a=x, c=true}.
     */
    private fun ReadableMap?.toStringMap(): HashMap<String, String> {
        val result = HashMap<String, String>()
        this?.toHashMap()?.forEach { (key, value) -> if (value != null) result[key] = value.toString() }
        return result
    }
}
