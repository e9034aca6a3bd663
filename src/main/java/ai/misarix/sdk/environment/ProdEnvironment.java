/*
 * Describes the PROD environment: its API host comes from a literal in the getter, while the
 * plugin page URL is built once at class load.
 */
package ai.misarix.sdk.environment;

public final class ProdEnvironment extends Environment {
    public static final ProdEnvironment INSTANCE = new ProdEnvironment();
    public final static String pluginUrl;

    @Override
    public final String getApiHost() {
        return "api.misarix.ai";
    }

    @Override
    public final String getPluginUrl() {
        return pluginUrl;
    }

    @Override
    public final String getLabel() {
        return "PROD";
    }

    static {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://plug-platform.misarix.ai/static/mobile/v");
        // Relies on INSTANCE being initialized first by its declaration above, so the segment
        // becomes v3.
        urlBuilder.append(INSTANCE.getVersion());
        urlBuilder.append("/android.html");
        pluginUrl = urlBuilder.toString();
    }

    public ProdEnvironment() {
    }
}
