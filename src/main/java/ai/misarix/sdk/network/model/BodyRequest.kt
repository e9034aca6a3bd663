package ai.misarix.sdk.network.model

interface BodyRequest : NetworkRequest {
    /**
     * The body is an untyped Object; path, token and query come from NetworkRequest.
     */
    val body: Any
}
