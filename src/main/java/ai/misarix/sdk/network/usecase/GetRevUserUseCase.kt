/*
 * Fetches the user record tied to the given access token by posting a JSON request and decoding
 * the reply into RevUserResponseApiModel. The request follows the same steps as the plug settings
 * fetch: header, URL from ApiUrlBuilder, then body. Any error is reported through the returned
 * Result.
 */
package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.model.revuser.RevUserPostRequestModel
import ai.misarix.sdk.model.revuser.RevUserRequestBodyApiModel
import ai.misarix.sdk.model.revuser.RevUserResponseApiModel
import ai.misarix.sdk.network.ApiUrlBuilder
import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.utils.SdkLogger
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class GetRevUserUseCase(
    private val client: NetworkClient,
) {

    suspend fun fetchRevUser(accessToken: String): Result<RevUserResponseApiModel> {
        // RevUserRequestBodyApiModel is passed as the object itself, not constructed, so the body
        // carries no per-call data and only the token differs between calls.
        val requestModel = RevUserPostRequestModel(
            accessToken,
            "internal/rev-users.self.get",
            RevUserRequestBodyApiModel,
        )

        return try {
            val response = client.httpClient().post {
                contentType(ContentType.Application.Json)
                requestModel.accessToken?.let { bearerAuth(it) }
                url(ApiUrlBuilder(client, requestModel))
                val body = requestModel.body
                setBody(body)
            }.body<RevUserResponseApiModel>()
            Result.success(response)
        } catch (e: Throwable) {
            // Any throwable from the request or decoding is logged with its stack trace and turned
            // into Result.failure, so callers never see an exception.
            SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }

}
