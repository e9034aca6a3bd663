/*
 * Describes the DEV environment: a fixed API host, a label, and a plugin page URL built once at
 * class load from the shared version.
 */
package ai.misarix.sdk.environment;

public final class DevEnvironment extends Environment {
    public static final DevEnvironment INSTANCE = new DevEnvironment();
    public static final String apiHost;
    public final static String pluginUrl;

    @Override
    public final String getApiHost() {
        return apiHost;
    }

    @Override
    public final String getPluginUrl() {
        return pluginUrl;
    }

    @Override
    public final String getLabel() {
        return "DEV";
    }

    static {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://plug-platform.dev.misarix-eng.ai/static/mobile/v");
        // INSTANCE is declared above this block, so it already exists here and getVersion yields
        // 3, giving a v3 path segment.
        urlBuilder.append(INSTANCE.getVersion());
        urlBuilder.append("/android.html");
        pluginUrl = urlBuilder.toString();
        apiHost = "api.dev.misarix-eng.ai";
    }

    public DevEnvironment() {
    }
}
