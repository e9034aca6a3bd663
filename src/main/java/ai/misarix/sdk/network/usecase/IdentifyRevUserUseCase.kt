/*
 * Sends a JSON POST to the rev-users identify path and returns the decoded identity response as a
 * Result. The request model is built first, then copied into a Ktor HttpRequestBuilder whose URL
 * comes from ApiUrlBuilder. Nested try blocks keep errors inside the Result: the inner one covers
 * sending and decoding, and the outer one covers the logging of the outcome.
 */
package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.model.revuseridentity.RevUserIdentityPostRequestModel
import ai.misarix.sdk.model.revuseridentity.RevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.model.revuseridentity.RevUserIdentityResponseApiModel
import ai.misarix.sdk.network.ApiUrlBuilder
import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.utils.SdkLogger
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfoImpl
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class IdentifyRevUserUseCase(private val networkClient: NetworkClient) {

    @OptIn(InternalAPI::class, ExperimentalStdlibApi::class)
    suspend fun execute(requestBody: RevUserIdentityRequestBodyApiModel): Result<RevUserIdentityResponseApiModel> {
        // Missing identifiers are logged as the text null rather than left out, so every line
        // shows all four fields.
        SdkLogger.infoLogged("MISARIX SDK", "API Request Payload Details - userRef: ${requestBody.userRef ?: "null"}, settingsId: ${requestBody.settingsId ?: "null"}, orgRef: ${requestBody.orgRef ?: "null"}, accountRef: ${requestBody.accountRef ?: "null"}")

        // Because accessToken is null, the bearer step below is skipped and no Authorization
        // header is added here.
        val request = RevUserIdentityPostRequestModel(
            accessToken = null,
            path = "internal/rev-users.identify",
            body = requestBody
        )

        // Catches any Exception thrown while logging the outcome and returns it as a failure
        // instead of letting it escape.
        return try {
            // Performs the POST request and decodes the response body
            val result: Result<RevUserIdentityResponseApiModel> = try {
                val client = networkClient.httpClient()
                val builder = HttpRequestBuilder()
                builder.contentType(ContentType.Application.Json)
                val accessToken = request.accessToken
                if (accessToken != null) {
                    builder.bearerAuth(accessToken)
                }
                builder.url(ApiUrlBuilder(networkClient, request))
                val body: Any? = request.body
                // A null body sends NullBody but keeps the request model's type info. An
                // OutgoingContent is already encoded, so it is sent as is with a null bodyType.
                // Any other value gets the type info so the client can serialize it as the request
                // body model.
                if (body == null) {
                    builder.body = NullBody
                    val type = typeOf<RevUserIdentityRequestBodyApiModel>()
                    builder.bodyType = typeInfoImpl(type.javaType, RevUserIdentityRequestBodyApiModel::class, type)
                } else if (body is OutgoingContent) {
                    builder.body = body
                    builder.bodyType = null
                } else {
                    builder.body = body
                    val type = typeOf<RevUserIdentityRequestBodyApiModel>()
                    builder.bodyType = typeInfoImpl(type.javaType, RevUserIdentityRequestBodyApiModel::class, type)
                }
                builder.method = HttpMethod.Post
                val response: HttpResponse = HttpStatement(builder, client).execute()
                val responseType = typeOf<RevUserIdentityResponseApiModel>()
                val info = typeInfoImpl(responseType.javaType, RevUserIdentityResponseApiModel::class, responseType)
                // bodyNullable decodes using the response type info. If it returns null, the cast
                // to the non-null model throws, and the catch below turns that into a failure.
                Result.success(response.call.bodyNullable(info) as RevUserIdentityResponseApiModel)
            } catch (e: Throwable) {
                SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
                Result.failure(e)
            }

            if (result.isSuccess) {
                val response = result.getOrThrow()
                SdkLogger.infoLogged("MISARIX SDK", "API response success for userRef: ${requestBody.userRef ?: "null"}")
                // A 25-character token is logged as received (length: 25) with its first 10
                // characters followed by .... A token of 10 or fewer characters gets N/A as its
                // prefix.
                val tokenStatus = if (!response.token.isNullOrBlank()) "received (length: ${response.token.length})" else "null/blank"
                val expiresIn = response.expiresIn
                val tokenPrefix = if (!response.token.isNullOrBlank() && response.token.length > 10) "${response.token.substring(0, 10)}..." else "N/A"
                SdkLogger.infoLogged("MISARIX SDK", "Response Details - token: $tokenStatus, expiresIn: $expiresIn, token starts with: $tokenPrefix")
            }
            if (result.isFailure) {
                val error = result.exceptionOrNull()
                SdkLogger.error("API response failed for userRef: ${requestBody.userRef ?: "null"}")
                SdkLogger.error("Error Details - message: ${error?.message ?: "null"}, cause: ${error?.cause?.message ?: "null"}, stackTrace: ${error?.stackTraceToString() ?: "null"}")
            }
            result
        } catch (e: Exception) {
            SdkLogger.error("IdentifyRevUserUseCase.execute() exception for userRef: ${requestBody.userRef ?: "null"}")
            SdkLogger.error("Exception Details - message: ${e.message ?: "null"}, cause: ${e.cause?.message ?: "null"}, stackTrace: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }
}
