package app.device

internal class RsaKeyCoroutine(private val owner: SdkController) {
  suspend fun run(): Boolean {
    // Deleting first makes creation replace any existing key; returns true unless a call throws.
    owner.getCrypto().deleteRsaKey()
    owner.getCrypto().createRsaKey()
    return true
  }
}
