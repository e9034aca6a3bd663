package ai.misarix.sdk

import ai.misarix.sdk.interfaces.ContextStarter
import android.content.Context
import android.view.View
import com.tordaza.TordaZa
import com.tordaza.bridge.model.MaskLocationProvider
import com.tordaza.interfaces.recording.TordaZaListener

// MisaRix Observability Extension Functions for Android

// MARK: - Screen Transitioning

/**
 * Set screen transitioning state
 */
fun MisaRix.setInScreenTransitioning(inScreenTransitioning: Boolean) {
    TordaZa.setInScreenTransitioning(inScreenTransitioning)
}

/**
 * Check if currently in screen transitioning state
 */
fun MisaRix.isInScreenTransitioning(): Boolean = TordaZa.isInScreenTransitioning()

// MARK: - Error Tracking

/**
 * Capture an error with a specific tag
 */
fun MisaRix.captureError(exception: Throwable, tag: String) {
    TordaZa.captureError(exception, tag)
}

/**
 * Send exception for tracking (deprecated, use captureError)
 */
@Deprecated("Use captureError(exception: Throwable, tag: String) instead", ReplaceWith("captureError(exceptionObj, exceptionTag)"))
fun MisaRix.sendException(exceptionObj: Throwable, exceptionTag: String) {
    // Forwards to the same call as captureError, so both paths report errors the same way.
    TordaZa.captureError(exceptionObj, exceptionTag)
}

// MARK: - Session Properties

/**
 * Add custom session properties
 */
fun MisaRix.addSessionProperties(properties: HashMap<String, String>) {
    // Values are widened to Any only to fit the map type the recorder accepts; the string values
    // themselves are not converted.
    TordaZa.addSessionProperties(properties.mapValues { it.value as Any })
}

/**
 * Add custom session properties (deprecated)
 */
@Deprecated("Use addSessionProperties(properties: HashMap<String, String>) instead", ReplaceWith("addSessionProperties(properties as HashMap<String, String>)"))
fun MisaRix.addSessionPropertiesAny(properties: HashMap<String, Any>) {
    TordaZa.addSessionProperties(properties)
}

/**
 * Clear all session properties
 */
fun MisaRix.clearSessionProperties() {
    TordaZa.clearSessionProperties()
}

// MARK: - User Interaction Tracking

/**
 * Pause user interaction tracking temporarily
 */
fun MisaRix.pauseUserInteractionTracking() {
    TordaZa.pauseUserInteractionTracking()
}

/**
 * Resume user interaction tracking
 */
fun MisaRix.resumeUserInteractionTracking() {
    TordaZa.resumeUserInteractionTracking()
}

/**
 * Configure rage tap detection
 */
fun MisaRix.configureRageTap(
    minimumTaps: Int = 3,
    maximumRadius: Double = 40.0,
    timeWindow: Double = 1.0
) {
    // Seconds become milliseconds and the radius is truncated, so the defaults pass 3, 40 and
    // 1000; a window of 0.25 becomes 250, and a radius of 40.9 becomes 40.
    TordaZa.configureRageTap(
        minimumTaps,
        maximumRadius.toInt(),
        (timeWindow * 1000).toLong()
    )
}

// MARK: - Screen Tracking

/**
 * Track the current screen name
 */
fun MisaRix.trackScreenName(screenName: String) {
    TordaZa.startScreen(screenName)
}

// MARK: - Performance Monitoring

/**
 * Start a timer for performance tracking
 */
fun MisaRix.startTimer(name: String, properties: HashMap<String, String>) {
    TordaZa.startTimer(name, properties)
}

/**
 * End a timer
 */
fun MisaRix.endTimer(name: String, properties: HashMap<String, String>) {
    TordaZa.endTimer(name, properties)
}

// MARK: - Device Location

/**
 * Set device location information
 */
@Throws(Exception::class)
fun MisaRix.setDeviceLocation(latitude: Double, longitude: Double) {
    TordaZa.setDeviceLocation(latitude, longitude)
}

// MARK: - Privacy & Masking

/**
 * Mark sensitive views for privacy protection
 */
fun MisaRix.markSensitiveViews(sensitiveViews: List<View>) {
    // Views are marked one at a time; an empty list does nothing.
    sensitiveViews.forEach { view ->
        TordaZa.markSensitiveView(view)
    }
}

/**
 * Unmark views as sensitive
 */
fun MisaRix.unmarkSensitiveViews(sensitiveViews: List<View>) {
    sensitiveViews.forEach { view ->
        TordaZa.unmarkSensitiveView(view)
    }
}

/**
 * Set a provider of masked location regions
 */
fun MisaRix.setMaskLocationProvider(maskLocationProvider: MaskLocationProvider) {
    TordaZa.setMaskLocationProvider(maskLocationProvider)
}

// MARK: - Session Recording Control

/**
 * Stop session recording
 */
fun MisaRix.stopRecording() {
    TordaZa.stopRecording()
}

/**
 * Start session recording
 */
fun MisaRix.startRecording(context: Context) {
    val taskQueue = SdkState.taskQueue
    // Recording start goes through the shared task queue, so it runs in turn with other queued
    // tasks instead of calling the recorder directly.
    val task = ContextStarter(context)
    // Enqueue the start task and let the queue process it
    synchronized(taskQueue) {
        // Holding the queue's lock across both steps stops any other caller that locks the queue
        // from running between adding the task and triggering processing.
        taskQueue.tasks.offer(task)
        taskQueue.processNext()
    }
}

/**
 * Pause session recording
 */
fun MisaRix.pauseRecording() {
    TordaZa.pauseRecording()
}

/**
 * Resume session recording
 */
fun MisaRix.resumeRecording() {
    TordaZa.resumeRecording()
}

/**
 * Resume all monitoring and tracking
 */
fun MisaRix.resumeAllMonitoring() {
    // This maps to the recorder's consent opt-in, which is broader than resumeRecording.
    TordaZa.consentOptIn()
}

/**
 * Stop all monitoring and tracking
 */
fun MisaRix.stopAllMonitoring() {
    // This maps to the recorder's consent opt-out, which is broader than stopRecording.
    TordaZa.consentOptOut()
}

/**
 * Check if recording is currently active
 */
val MisaRix.isRecording: Boolean
    get() = TordaZa.isRecording()

/**
 * Check if monitoring is enabled
 */
val MisaRix.isMonitoringEnabled: Boolean
    get() = TordaZa.isMonitoringEnabled()

// MARK: - On-Demand Sessions

/**
 * Process all pending on-demand sessions
 */
fun MisaRix.processAllOnDemandSessions() {
    TordaZa.processAllOnDemandSessions()
}

/**
 * Check if on-demand sessions are enabled
 */
val MisaRix.areOnDemandSessionsEnabled: Boolean
    get() = TordaZa.areOnDemandSessionsEnabled()

// MARK: - Event Listeners

/**
 * Set a listener to receive TordaZa events
 */
fun MisaRix.setTordaZaListener(listener: TordaZaListener) {
    TordaZa.setTordaZaListener(listener)
}

// MARK: - Application Context

/**
 * Set application framework information
 * @param context Your application context
 * @param name Framework name (e.g., "React Native", "Flutter")
 * @param version Framework version
 * @throws IllegalArgumentException if framework name is invalid
 */
fun MisaRix.setAppFrameworkInfo(context: Context, name: String, version: String) {
    // Matching is exact and case-sensitive, so "flutter" or "react native" is rejected.
    val supportedFrameworks = setOf("React Native", "Flutter", "Cordova", "Native")
    
    // An empty name or version skips both the check and the call, so "" raises no exception even
    // though it is not a supported name.
    if (name.isNotEmpty() && version.isNotEmpty()) {
        if (name !in supportedFrameworks) {
            throw IllegalArgumentException(
                "Framework name must be one of: ${supportedFrameworks.joinToString(", ")}. Got: '$name'"
            )
        }
        TordaZa.setAppFrameworkInfo(context, name, version)
    }
}
