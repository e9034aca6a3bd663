package app.device

import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants

/**
 * Retrieves the [MLScoringLog] for an event type from the client.
 */
internal class ScoringLogFetcher(
    private val repository: InMobileClient,
    private val eventType: MMEConstants.MLEventType
) {
    /**
     * Event type is fixed per fetcher; another type needs another fetcher.
     */
    suspend fun fetch(): MLScoringLog = repository.mlClient.getScoringLog(eventType)
}
