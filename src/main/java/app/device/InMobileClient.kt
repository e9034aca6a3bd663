package app.device

import com.belnevio.RootLog

/**
 * Repository behind the InMobile facade; its token service answers root checks through the detector.
 */
class InMobileClient(private val rootDetector: RootDetector) {

    private val tokenService = TokenService()

    fun tokenService(): TokenService = tokenService

    inner class TokenService {
        /**
         * Runs the root check; detectHidden also runs the hidden-root scan.
         */
        suspend fun submit(detectHidden: Boolean): RootLog = rootDetector.detectRoot(detectHidden)
    }
}
