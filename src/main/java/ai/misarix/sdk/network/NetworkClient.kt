/*
 * Builds one lazily created Ktor OkHttp client, shared through httpClient() and getClient(), that
 * asks for JSON and parses responses leniently. Its response validator acts only on calls that
 * carry an Authorization header. For those, a status below 300 or an already marked call restores
 * identity when the stored session is expired. Other statuses mark a saved copy of the call and
 * throw the matching Ktor exception.
 */
package ai.misarix.sdk.network

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.interfaces.MisaRixIdentity.restoreIdentity
import ai.misarix.sdk.network.exception.ValidationAttributes
import ai.misarix.sdk.preferences.PreferencesStore
import ai.misarix.sdk.preferences.SharedPreferencesStore
import ai.misarix.sdk.utils.SdkLogger
import io.ktor.client.HttpClient
import io.ktor.client.call.save
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.accept
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull

class NetworkClient(
  internal val preferences: PreferencesStore
) : NetworkListener {

  /**
   * Lazy, so the HttpClient is built on first use rather than at construction.
   */
  private val client: Lazy<HttpClient>

  fun httpClient(): HttpClient = client.value
  /**
   * The ai.misarix.apiUrl system property, when set, wins over the environment's host.
   */
  val baseUrl = System.getProperty("ai.misarix.apiUrl") ?: SdkState.environment.apiHost

  init {
    client = lazy {
      HttpClient(OkHttp) {
        // Ktor's default check of non-2xx responses is off, so the validator below decides which
        // statuses fail.
        expectSuccess = false
        // Redirects come back as responses, so 3xx statuses reach the validator.
        followRedirects = false
        defaultRequest {
          accept(ContentType.Application.Json)
        }
        install(ContentNegotiation) {
          json(Json {
              explicitNulls = false
              encodeDefaults = true
            ignoreUnknownKeys = true
          })
        }
        install(Logging) {
          logger = EmptyLogger()
          // Everything is logged, but EmptyLogger drops it.
          level = LogLevel.ALL
        }

        HttpResponseValidator {
          // Each response exception is logged locally.
          handleResponseExceptionWithRequest { cause, _ ->
            SdkLogger.errorLocal("Exception $cause")
          }

          validateResponse { response ->
            val body = response.status.value
            val request = response.request
            val call = response.call

            // Responses with status 101 are never checked.
            if (body == HttpStatusCode.SwitchingProtocols.value) return@validateResponse

            val hasAuthHeader = request.headers.contains(HttpHeaders.Authorization)
            // Requests without an Authorization header are never restored or rejected here.
            if (!hasAuthHeader) return@validateResponse

            val isValidStatus = body < 300
            val shouldValidate = isValidStatus
              || call.attributes.contains(ValidationAttributes.validateMarkKey)
            if (shouldValidate) {
              // Requires preferences to be a SharedPreferencesStore, or the cast throws. On a status
              // below 300 or an already-marked call, an expired session restores identity and
              // nothing is thrown.
              if((preferences as SharedPreferencesStore).isExpired()) {
                MisaRix.restoreIdentity()
              }
              return@validateResponse
            }

            // save() buffers the body, so the response inside the thrown exception can still be
            // read.
            val savedCall = call.save()
            // Marks the saved call so that it is not rejected again
            savedCall.attributes.put(ValidationAttributes.validateMarkKey, Unit)
            val responseException = savedCall.response
            // A 404 falls in 400..499 and throws ClientRequestException. A status such as 600 gets
            // the generic ResponseException.
            when (body) {
              in 300..399 -> throw RedirectResponseException(responseException, JsonNull.content)
              in 400..499 -> throw ClientRequestException(responseException, JsonNull.content)
              in 500..599 -> throw ServerResponseException(responseException, JsonNull.content)
              else -> throw ResponseException(responseException, JsonNull.content)
            }
          }
        }
      }
    }
  }

  internal fun getClient(): HttpClient {
    return client.value
  }
}
