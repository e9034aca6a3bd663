/*
 * Registers a push device by POSTing the converted DeviceRegister to the push-devices register
 * path, using the given token as bearer auth, and returns a Result<Unit>. The request model is
 * built first, then copied into a Ktor HttpRequestBuilder whose URL comes from ApiUrlBuilder. A
 * single try block turns any error into a failure.
 */
package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.model.registerdevicetoken.DeviceRegister
import ai.misarix.sdk.model.registerdevicetoken.RegisterDeviceTokenPostRequestBodyApiModel
import ai.misarix.sdk.model.registerdevicetoken.RegisterDeviceTokenPostRequestModel
import ai.misarix.sdk.model.registerdevicetoken.toApiModel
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

class RegisterDeviceTokenUseCase(private val networkClient: NetworkClient) {
    @OptIn(InternalAPI::class, ExperimentalStdlibApi::class)
    suspend fun registerDeviceToken(token: String, deviceRegister: DeviceRegister): Result<Unit> {
        // The token is passed as the access token, so the bearer step below sends it as the
        // Authorization header.
        val request = RegisterDeviceTokenPostRequestModel(
            accessToken = token,
            path = "internal/push-devices.register",
            body = deviceRegister.toApiModel(),
        )
        return try {
            val client = networkClient.httpClient()
            val builder = HttpRequestBuilder()
            builder.contentType(ContentType.Application.Json)
            val accessToken = request.accessToken
            if (accessToken != null) {
                builder.bearerAuth(accessToken)
            }
            builder.url(ApiUrlBuilder(networkClient, request))
            val body: Any? = request.body
            // A null body sends NullBody with the body model's type info. An OutgoingContent is
            // sent unchanged with no type info. Any other value carries type info so the client
            // can serialize it.
            if (body == null) {
                builder.body = NullBody
                val type = typeOf<RegisterDeviceTokenPostRequestBodyApiModel>()
                builder.bodyType = typeInfoImpl(type.javaType, RegisterDeviceTokenPostRequestBodyApiModel::class, type)
            } else if (body is OutgoingContent) {
                builder.body = body
                builder.bodyType = null
            } else {
                builder.body = body
                val type = typeOf<RegisterDeviceTokenPostRequestBodyApiModel>()
                builder.bodyType = typeInfoImpl(type.javaType, RegisterDeviceTokenPostRequestBodyApiModel::class, type)
            }
            builder.method = HttpMethod.Post
            val response: HttpResponse = HttpStatement(builder, client).execute()
            // The response is decoded as Unit, so a success carries no data. A null decoded body
            // makes the cast throw, and that becomes a failure.
            val responseType = typeOf<Unit>()
            val info = typeInfoImpl(responseType.javaType, Unit::class, responseType)
            Result.success(response.call.bodyNullable(info) as Unit)
        } catch (e: Throwable) {
            SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }
}
