/*
 * Holds the settings needed to start the controller's inMobile component and applies them inside a
 * suspend call. Every entry point goes through dispatch, whose branches can copy this instance,
 * forward to that copy, or run the setup. The setup prepares the application context, stores a
 * config built by the controller's apiHelper, then starts inMobile, in that order. invoke casts
 * whatever dispatch returns to a map, so a null result fails at that cast.
 */
package app.device

import android.app.Application
import com.belnevio.MME
import kotlinx.coroutines.CoroutineScope

class InMobileInitializer(
    private val application: Application,
    private val controller: MME,
    private val accountId: String,
    private val configData: ByteArray,
    private val userKey: String,
    private val environment: String,
) {

    suspend operator fun invoke(scope: CoroutineScope): Map<String, Any?> =
        dispatch(107418, scope) as Map<String, Any?>

    // The call code, taken modulo the runtime key, selects the operation.
    private suspend fun dispatch(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        2 -> InMobileInitializer(application, controller, accountId, configData, userKey, environment)
        3 -> invoke(args[0] as CoroutineScope)
        // Builds a fresh copy through another dispatch call, then runs the copy's dispatch with
        // Unit as its only argument.
        4 -> (dispatch(68697, args[0]) as InMobileInitializer).dispatch(123656, Unit)
        5 -> {
            ContextSetup.setup(application)
            // The stored config is built from accountId, configData, userKey and environment, with
            // two null arguments passed as given.
            InMobileClient.configRepository.store(
                application,
                config = controller.apiHelper.build(
                    accountId,
                    configData,
                    userKey,
                    null,
                    environment,
                    null,
                ),
            )
            controller.inMobile.start()
        }
        else -> null
    }

    suspend fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
