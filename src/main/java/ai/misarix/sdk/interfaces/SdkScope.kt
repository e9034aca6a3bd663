package ai.misarix.sdk.interfaces

import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.network.usecase.TrackEventUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Contains the coroutine scope and the lazy-initialized use case.
 *
 * @param networkClient The network client used for API calls
 */
internal class SdkScope(networkClient: NetworkClient) {
    /**
     * The default lazy is synchronized, so concurrent first calls still create exactly one use
     * case.
     */
    val useCase: Lazy<TrackEventUseCase> = lazy { TrackEventUseCase(networkClient) }
    /**
     * The parent is a plain Job, not a SupervisorJob, so one failing child cancels the whole
     * scope.
     */
    val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default)
}
