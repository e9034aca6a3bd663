/*
 * Holds the SDK-wide Json built with JsonConfigurer, plus a key provider that is created lazily on
 * first access.
 */
package ai.misarix.sdk.extensions

import ai.misarix.sdk.security.KeyStoreProvider
import kotlinx.serialization.json.Json

internal object JsonSupport {
    val securityManager: KeyStoreProvider by lazy {
        SecurityKeyProvider.instance()
    }
    val json: Json = Json { JsonConfigurer.instance(this) }
}
