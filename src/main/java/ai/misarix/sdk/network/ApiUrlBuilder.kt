/*
 * Fills a Ktor URLBuilder for one BodyRequest: HTTPS with the client's baseUrl as host, then the
 * request's path and query parameters.
 */
package ai.misarix.sdk.network

import ai.misarix.sdk.network.model.BodyRequest
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.parametersOf
import io.ktor.http.path
import io.ktor.http.takeFrom

class ApiUrlBuilder(
  private val refreshToken: NetworkClient,
  private val request: BodyRequest
) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, it: URLBuilder) {
    with(builder) {
      protocol = URLProtocol.HTTPS
      // A bare host here; the check below replaces it when baseUrl includes a scheme.
      host = refreshToken.baseUrl
      // A base URL with a scheme (the ai.misarix.apiUrl setting) gives scheme, host and port.
      if (refreshToken.baseUrl.contains("://")) takeFrom(refreshToken.baseUrl)
      path(request.path)
      parameters.appendAll(parametersOf(request.queryParams))
    }
  }
}
