/*
 * Suspending wrapper that returns the platform's Build.USER value.
 */
package app.device

import android.os.Build

internal object BuildUserLambda {
    suspend fun invoke(): String {
        return Build.USER
    }
}
