/*
 * A function object whose every call returns KeystoreCipher.getInstance(); JsonSupport calls its
 * shared instance lazily.
 */
package ai.misarix.sdk.extensions

import ai.misarix.sdk.security.KeystoreCipher

internal class SecurityKeyProvider : () -> KeystoreCipher {
    override fun invoke(): KeystoreCipher = KeystoreCipher.getInstance()

    companion object {
        val instance = SecurityKeyProvider()
    }
}
