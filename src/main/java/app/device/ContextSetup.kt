package app.device

import android.app.Application

/**
 * Keeps the application the SDK runs in.
 */
object ContextSetup {
    var application: Application? = null
        private set

    fun setup(application: Application) {
        this.application = application
    }
}
