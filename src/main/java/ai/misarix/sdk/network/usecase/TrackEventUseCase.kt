/*
 * Records an analytics event in up to two places. First the JSON properties are flattened into a
 * map of plain Kotlin values and handed to TordaZa.logEvent. Only when TordaZa reports legacy
 * analytics as enabled are the original properties also posted to the backend, using the access
 * token held in SdkState's configuration. Skipping the backend step counts as success, while
 * network or decoding errors are logged and returned as a failure.
 */
package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.TrackEvent
import ai.misarix.sdk.model.TrackEventBody
import ai.misarix.sdk.model.TrackEventRequest
import ai.misarix.sdk.network.ApiUrlBuilder
import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.utils.SdkLogger
import com.tordaza.TordaZa
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

internal class TrackEventUseCase(
    private val client: NetworkClient,
) {
    /**
     * Logs the event to TordaZa first, then also publishes it to the backend only when legacy
     * analytics is on.
     */
    suspend fun trackEvent(eventName: String, properties: JsonObject): Result<Unit> {
        // Create data for user experior
        val customKeys = hashMapOf<String, Any>()
        // Each property becomes a plain value: nested objects and arrays are passed on as their
        // JSON text, and JSON null maps to null.
        properties.toMap().forEach { (key, jsonElement) ->
            val value: Any? = when (jsonElement) {
                is JsonPrimitive -> when {
                    // Order matters here: strings are taken first, so a quoted "true" or "42"
                    // stays a String. Unquoted values are then tried as Boolean, Int, Long and
                    // Double in turn, e.g. 42 becomes Int, 3000000000 overflows Int and becomes
                    // Long, and 1.5 becomes Double.
                    jsonElement.isString -> jsonElement.content
                    jsonElement.booleanOrNull != null -> jsonElement.boolean
                    jsonElement.intOrNull != null -> jsonElement.int
                    jsonElement.longOrNull != null -> jsonElement.long
                    jsonElement.doubleOrNull != null -> jsonElement.double
                    else -> jsonElement.content
                }

                is JsonObject -> jsonElement.toString()
                is JsonArray -> jsonElement.toString()
                is JsonNull -> null
            }
            customKeys[key] = value as Any
        }
        TordaZa.logEvent(eventName, customKeys)

        if (!TordaZa.isLegacyAnalyticsEnabled()) {
            return Result.success(Unit)
        }

        // Checked after the TordaZa call, so a missing configuration still leaves the event
        // logged locally.
        val token = SdkState.configuration?.accessToken ?: return Result.failure(Throwable("SDK has not been initialized. Access token is invalid"))

        // The backend receives the untouched JsonObject, not the flattened map, wrapped as a
        // one-element event list.
        val trackEvent = TrackEvent(
            token,
            "internal/track-events.publish",
            TrackEventRequest(
                listOf(
                    TrackEventBody(
                        eventName,
                        properties,
                    )
                )
            )
        )

        return try {
            val response = client.httpClient().post {
                contentType(ContentType.Application.Json)
                trackEvent.accessToken?.let { bearerAuth(it) }
                url(ApiUrlBuilder(client, trackEvent))
                val body = trackEvent.body
                setBody(body)
            }.body<Unit>()

            // The reply is read as Unit, so its content is ignored and success carries no data.
            Result.success(response)

        } catch (e: Throwable) {
            // Failures from the request or reply handling are logged with the stack trace and
            // returned rather than thrown.
            SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }
}
