package app.device

import com.belnevio.InMobileConfig
import com.belnevio.InMobileServerKeys
import kotlinx.coroutines.CoroutineScope

/**
 * Setup that runs once the server keys passed their check: stores the init parameters.
 */
internal class SetupBlock(
    private val factory: SdkController,
    private val config: InMobileConfig?,
    private val serverDomain: String?,
    private val keys: InMobileServerKeys,
    private val installerId: String?,
    private val encryptionAlgo: String?
) {
    operator fun invoke(scope: CoroutineScope) {
        val base = config ?: factory.stateStorage.initParams ?: return
        factory.stateStorage.setInitParams(base.copy(serverKeys = keys))
    }
}
