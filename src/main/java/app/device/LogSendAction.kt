/*
 * Sends the given log files, extras, session id and disclosure flags to a server through
 * MME.sendLogs, after first checking that a server URL is present. The response map from the
 * controller is returned as it is.
 */
package app.device

import com.belnevio.InvalidParameterException
import com.belnevio.MMEConstants
import com.belnevio.MME

class LogSendAction(private val serverUrl : String?,
                    private val controller: MME,
                    private val logFiles: List<String>,
                    private val extras: Map<String, String>,
                    private val sessionId : String,
                    private val disclosures : Map<MMEConstants.DISCLOSURES, Boolean>) {

    suspend operator fun invoke() : Map<String, Any> {
        // An empty string is rejected the same way as null, so sendLogs is never called without a
        // usable URL.
        if(serverUrl.isNullOrEmpty()) {
            throw InvalidParameterException(
                "ServerURL parameter is null or empty"
            )
        }
        val response = controller.sendLogs(serverUrl, logFiles, extras, sessionId, disclosures)
        return response
    }
}
