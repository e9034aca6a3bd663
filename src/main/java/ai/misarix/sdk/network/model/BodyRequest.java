package ai.misarix.sdk.network.model;

public interface BodyRequest extends NetworkRequest {
    /**
     * The body is an untyped Object; path, token and query come from NetworkRequest.
     */
    public Object getBody();
}
