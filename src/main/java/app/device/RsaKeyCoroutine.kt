/*
 * Recreates the RSA key by deleting it first, then creating it, then returning true.
 */
package app.device

internal class RsaKeyCoroutine(private val owner: SdkController) {
  suspend fun run(): Boolean {
    owner.crypto.deleteRsaKey()
    owner.crypto.createRsaKey()
    return true
  }
}
