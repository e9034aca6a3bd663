/*
 * Fetches the settings for one plug id by posting a JSON request and decoding the reply into
 * PlugSettingsResponseApiModel. The request model bundles the caller's token, a fixed endpoint
 * string and the plug id. The model feeds the auth header, the URL (via ApiUrlBuilder) and the
 * body, and the outcome is returned as a Result instead of being thrown.
 */
package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.model.plug.PlugSettingsPostRequestModel
import ai.misarix.sdk.model.plug.PlugSettingsRequestBodyApiModel
import ai.misarix.sdk.model.plug.PlugSettingsResponseApiModel
import ai.misarix.sdk.network.ApiUrlBuilder
import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.utils.SdkLogger
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class GetPlugSettingsUseCase(
    private val client: NetworkClient,
) {

    suspend fun fetchPlugSettings(accessToken: String, plugId: String): Result<PlugSettingsResponseApiModel> {
        val requestModel = PlugSettingsPostRequestModel(
            accessToken,
            "internal/plug-settings.get",
            PlugSettingsRequestBodyApiModel(plugId),
        )

        return try {

            val response = client.httpClient().post {
                contentType(ContentType.Application.Json)
                // The bearer header is added only when the model's token is non-null; otherwise
                // the request is sent without authorization.
                requestModel.accessToken?.let { bearerAuth(it) }
                url(ApiUrlBuilder(client, requestModel))
                val body = requestModel.body
                setBody(body)
            }.body<PlugSettingsResponseApiModel>()

            Result.success(response)

        } catch (e: Throwable) {
            // Errors from sending, the HTTP call or decoding all land here; each is logged with
            // its full stack trace and returned as Result.failure.
            SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }

}
