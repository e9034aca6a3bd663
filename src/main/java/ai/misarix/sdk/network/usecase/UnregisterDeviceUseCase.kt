package ai.misarix.sdk.network.usecase

import ai.misarix.sdk.model.unregisterdevice.DeviceUnregister
import ai.misarix.sdk.model.unregisterdevice.UnregisterDevicePostRequestBodyApiModel
import ai.misarix.sdk.model.unregisterdevice.UnregisterDevicePostRequestModel
import ai.misarix.sdk.model.unregisterdevice.toApiModel
import ai.misarix.sdk.network.ApiUrlBuilder
import ai.misarix.sdk.network.NetworkClient
import ai.misarix.sdk.utils.SdkLogger
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Use case for unregistering a device with the MisaRix API
 */
class UnregisterDeviceUseCase(
    val client: NetworkClient,
) {

    /**
     * Unregisters a device with the provided unregistration details
     * @param accessToken The access token for authentication
     * @param unregisterDevice The unregistration details
     * @return Result containing the response or error
     */
    suspend fun unregisterDevice(
        accessToken: String,
        unregisterDevice: DeviceUnregister
    ): Result<Unit> {
        val model = UnregisterDevicePostRequestModel(
            accessToken,
            "internal/push-devices.unregister",
            unregisterDevice.toApiModel()
        )
        // Any Throwable, including coroutine cancellation, is logged and returned as
        // Result.failure instead of being thrown to the caller.
        return try {
            val httpClient = client.httpClient()
            val response = httpClient.post {
                contentType(ContentType.Application.Json)
                // The Authorization header is sent only when the model carries a non-null token.
                model.accessToken?.let { bearerAuth(it) }
                // The endpoint path travels inside the model, which ApiUrlBuilder receives
                // together with the client.
                url(ApiUrlBuilder(client, model))
                setBody<UnregisterDevicePostRequestBodyApiModel>(model.body)
            }
            // The body is read as Unit, so the caller learns only whether the call succeeded.
            Result.success(response.body<Unit>())
        } catch (e: Throwable) {
            SdkLogger.error("NetworkClient: ${e.stackTraceToString()}")
            Result.failure(e)
        }
    }
}
