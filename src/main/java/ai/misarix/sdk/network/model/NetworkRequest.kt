package ai.misarix.sdk.network.model

interface NetworkRequest {
    val path: String

    val accessToken: String?

    /**
     * Query parameters by name, each with its values.
     */
    val queryParams: Map<String, List<String>>
}
