/*
 * Holds the server's entitlements and replay-detection settings; update replaces all three values
 * together.
 */
package app.device

/**
 * Configuration sent by the server: entitlements and replay detection settings.
 */
class RemoteConfigRepository {

    var entitlements: Set<String>? = null

    /**
     * Replay detection stays enabled until an update turns it off.
     */
    private var replayDetectionStatus: Boolean = true

    /**
     * Null means the server gave no maximum age.
     */
    private var replayDetectionThreshold: Long? = null

    fun update(entitlements: Set<String>?, replayDetectionStatus: Boolean, replayDetectionThreshold: Long?) {
        this.entitlements = entitlements
        this.replayDetectionStatus = replayDetectionStatus
        this.replayDetectionThreshold = replayDetectionThreshold
    }

    fun replayDetectionEnabled(): Boolean = replayDetectionStatus

    fun replayDetectionMaxAge(): Long? = replayDetectionThreshold
}
