/*
 * Runs blocking OkHttp calls on the IO dispatcher using a client with long timeouts and one
 * interceptor. postBytes goes through the companion's parseUrl and executeRequest to the private
 * resolveUrl and executeCall, which map errors. Bad URLs raise InvalidParameterException, non-2xx
 * responses InMobileServerException, I/O failures InMobileNetworkException, and anything else a
 * generic InMobileException.
 */
package app.device

import com.belnevio.InMobileException
import com.belnevio.InMobileNetworkException
import com.belnevio.InMobileServerException
import com.belnevio.InvalidParameterException
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ApiClient {
    companion object {
        /**
         * The call timeout caps the whole call, covering connect, write and read together, at five
         * minutes.
         */
        private const val callTimeoutSeconds = 300L
        private const val readTimeoutSeconds = 300L
        private const val connectTimeoutSeconds = 60L
        private const val writeTimeoutSeconds = 300L

        fun parseUrl(
            apiClient: ApiClient,
            url: String,
        ): HttpUrl {
            return apiClient.resolveUrl(url)
        }

        fun executeRequest(
            apiClient: ApiClient,
            request: Request,
        ): ByteArray? {
            return apiClient.executeCall(request)
        }

        // Rebuilds the request URL before passing the request on down the chain.
        internal fun Interceptor.Chain.intercept(): Response {
            val url = request().url.newBuilder().build()

            return proceed(request().newBuilder().url(url).build())
        }
    }

    /**
     * ClientConfigurator.configure gets the builder after the timeouts and interceptor are set,
     * and before build.
     */
    private var client: OkHttpClient =
        OkHttpClient.Builder()
            .callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor { chain -> chain.intercept() }
            .also(ClientConfigurator::configure)
            .build()

    fun getClient() = client

    /**
     * Each method reads this field when it runs, so a replacement client applies to all later
     * calls.
     */
    fun setClient(client: OkHttpClient) {
        this.client = client
    }

    /**
     * Sends a GET tagged with the String tag and closes the response unread. execute errors
     * propagate unwrapped, and the status code is not checked.
     */
    suspend fun fetchResource(
        url: String,
        tag: String,
    ) {
        withContext(Dispatchers.IO) {
            client.newCall(
                Request.Builder()
                    .url(parseUrl(this@ApiClient, url))
                    .get()
                    .tag(String::class.java, tag)
                    .build(),
            ).execute().close()
        }
    }

    suspend fun postBytes(
        url: String,
        body: ByteArray,
        contentType: String? = null,
        accept: String? = null,
    ): ByteArray? =
        withContext(Dispatchers.IO) {
            executeRequest(
                this@ApiClient,
                Request.Builder()
                    .url(parseUrl(this@ApiClient, url))
                    .post(body.toRequestBody(contentType?.toMediaTypeOrNull()))
                    .apply {
                        // With contentType "application/json", the header is set and the body gets
                        // that media type. An unparsable type leaves the body untyped, but the
                        // header is still set.
                        contentType?.let { header("Content-Type", it) }
                        accept?.let { header("Accept", it) }
                    }.build(),
            )
        }

    /**
     * A malformed string, such as one with no scheme, makes toHttpUrl throw, and the URL is
     * reported in the message.
     */
    private fun resolveUrl(url: String): HttpUrl =
        runCatching { url.toHttpUrl() }.getOrElse {
            throw InvalidParameterException("The provided URL is invalid: $url")
        }

    /**
     * runCatching also catches the InMobileServerException thrown inside, and the when rethrows it
     * unchanged, so only other failures get wrapped.
     */
    private fun executeCall(request: Request): ByteArray? =
        runCatching {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw InMobileServerException(
                        "Invalid response from the server: Code ${response.code}: ${response.body?.string()}",
                    )
                }

                // An absent or empty body yields null, so a 204 response returns null.
                response.body?.bytes()?.takeIf(ByteArray::isNotEmpty)
            }
        }.getOrElse { exception ->
            throw when (exception) {
                is InMobileException -> exception
                is IOException ->
                    InMobileNetworkException(
                        "Failed to communicate with the server",
                        exception,
                    )
                else ->
                    InMobileException(
                        "Failed to communicate with the server",
                        nestedException = exception,
                    )
            }
        }
}
