package ai.misarix.sdk.network.model;

import java.util.Map;

public interface NetworkRequest {
    public String getPath();

    public String getAccessToken();

    /**
     * Uses a raw Map, so this interface does not type its keys or values.
     */
    public Map getQueryParams();
}
