/*
 * Submits the enabled flag to the owner's token service and returns the resulting RootLog.
 */
package app.device

import com.belnevio.RootLog

internal class RootLogCoroutine(private val owner: InMobileClient, private val enabled: Boolean) {
  suspend fun run(): RootLog = owner.tokenService().submit(enabled)
}
