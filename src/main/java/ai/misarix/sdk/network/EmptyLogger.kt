/*
 * A Ktor logging sink that discards every message it is given.
 */
package ai.misarix.sdk.network

import io.ktor.client.plugins.logging.Logger

class EmptyLogger : Logger {
  override fun log(message: String) {
    // EMPTY
  }
}
