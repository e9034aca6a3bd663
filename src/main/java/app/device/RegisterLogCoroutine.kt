/*
 * Checks a log registration request and hands it to the controller in a suspend call. dispatch
 * branches can copy the instance, forward to the copy, or do the work. The work rejects a null or
 * empty serverUrl or customLog with InvalidParameterException, adds a StateChangeListener for the
 * URL, then calls registerLog with an empty set and the session id.
 */
package app.device

import com.belnevio.InvalidParameterException
import com.belnevio.MME
import kotlinx.coroutines.CoroutineScope

class RegisterLogCoroutine(
    private val serverUrl: String?,
    private val customLog: Map<String?, String?>?,
    private val controller: MME,
    private val sessionId: String?,
) {

    suspend operator fun invoke(scope: CoroutineScope): Map<String, Any?> =
        dispatch(91181, scope) as Map<String, Any?>

    // The call code, taken modulo the runtime key, selects the operation.
    private suspend fun dispatch(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        2 -> RegisterLogCoroutine(serverUrl, customLog, controller, sessionId)
        3 -> invoke(args[0] as CoroutineScope)
        4 -> (dispatch(54958, args[0]) as RegisterLogCoroutine).dispatch(31230, Unit)
        5 -> {
            // Both checks run before any side effect, so a rejected call adds no listener and
            // registers nothing.
            if (serverUrl == null || serverUrl.isEmpty()) {
                throw InvalidParameterException("ServerURL parameter is null or empty")
            }
            if (customLog == null || customLog.isEmpty()) {
                throw InvalidParameterException("CustomLog parameter is null or empty")
            }
            // The listener is attached before registerLog runs.
            controller.stateManager.addListener(StateChangeListener(serverUrl))
            controller.inMobile.registerLog(emptySet(), customLog, sessionId)
        }
        else -> null
    }

    suspend fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
