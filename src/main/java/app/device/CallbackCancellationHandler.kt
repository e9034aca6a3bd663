package app.device

import android.net.ConnectivityManager

/**
 * Unregisters the network callback when the waiting coroutine ends.
 */
internal class CallbackCancellationHandler(
    private val manager: ConnectivityManager,
    private val callback: ConnectivityManager.NetworkCallback,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        NetworkCallbackUnregisterer.unregisterCallback(manager, callback)
    }
}
