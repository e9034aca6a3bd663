/*
 * Builds an InMobileConfig from the app's assets. inmobile.properties names a server keys JSON
 * file, which is decoded with the serializer's decoder, and the other properties fill in the
 * config. Any Exception inside loadConfiguration is rethrown as InvalidConfigException wrapping
 * the cause.
 */
package app.device

import android.content.Context
import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileServerKeys
import com.belnevio.InvalidConfigException
import com.belnevio.InvalidParameterException
import java.io.InputStreamReader
import java.util.Properties

class ConfigLoader(
    private val context: Context,
    private val serializer: ConfigBuilder,
) {
    suspend fun loadConfiguration(): InMobileConfig {
        val properties = Properties()
        val serverKeysFileName: String

        return try {
            context.assets.open("inmobile.properties").use { stream ->
                properties.load(stream)
            }
            // serverKeysMessage holds the asset name of the server keys JSON, which is read next
            // as UTF-8.
            serverKeysFileName = properties.getRequiredProperty("inmobile.properties", "serverKeysMessage")
            context.assets.open(serverKeysFileName).use { stream ->
                InputStreamReader(stream, Charsets.UTF_8).readText()
            }.let { serverKeysJson ->
                try {
                    // Any Throwable from decoding or the cast becomes InMobileFailedException.
                    serializer.decoder.deserialize(serverKeysJson, InMobileServerKeys.serializer()) as InMobileServerKeys
                } catch (error: Throwable) {
                    throw InMobileFailedException(
                        "Failed to deserialize the server keys",
                        error,
                    )
                }
            }.let { serverKeys ->
                val burstUrl = properties.getOptionalProperty("burstUrl")
                // When burstUrl is present, logUrl and registerUrl are optional and may be null.
                // Without it, both are required.
                val logUrl =
                    if (burstUrl != null) {
                        properties.getOptionalProperty("logUrl")
                    } else {
                        properties.getRequiredProperty("inmobile.properties", "logUrl")
                    }
                val registerUrl =
                    if (burstUrl != null) {
                        properties.getOptionalProperty("registerUrl")
                    } else {
                        properties.getRequiredProperty("inmobile.properties", "registerUrl")
                    }
                // A non-integer automaticUpdateInterval, such as "10s", becomes null instead of
                // failing, and the fourth argument is always null.
                InMobileConfig(
                    properties.getRequiredProperty("inmobile.properties", "accountGuid"),
                    serverKeys,
                    properties.getOptionalProperty("applicationId"),
                    null,
                    registerUrl,
                    logUrl,
                    properties.getOptionalProperty("automaticUpdateInterval")?.toIntOrNull(),
                    burstUrl,
                )
            }
        } catch (error: Exception) {
            throw InvalidConfigException(
                "Failed to load inmobile properties",
                error,
            )
        }
    }

    companion object {
        /**
         * Quotes are removed anywhere in the value before trimming, so ' "abc" ' gives abc. A
         * blank or quotes-only value counts as absent.
         */
        private fun Properties.getPropertyValue(key: String): String? =
            getProperty(key)
                ?.filter { it != '"' }
                ?.trim()
                ?.takeIf { it.isNotBlank() }

        private fun Properties.getOptionalProperty(key: String): String? =
            getPropertyValue(key)

        /**
         * source only names the file in the error message.
         */
        private fun Properties.getRequiredProperty(
            source: String,
            key: String,
        ): String =
            getPropertyValue(key)
                ?: throw InvalidParameterException("\"$key\" property missing from $source")
    }
}
