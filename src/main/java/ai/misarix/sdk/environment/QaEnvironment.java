/*
 * Describes the QA environment with the same layout as DEV: a host, a label and a plugin page URL
 * assembled once when the class loads.
 */
package ai.misarix.sdk.environment;

public final class QaEnvironment extends Environment {
    public static final QaEnvironment INSTANCE = new QaEnvironment();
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
        return "QA";
    }

    static {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://plug-platform.qa.misarix-eng.ai/static/mobile/v");
        // INSTANCE, created by the field initializer above, supplies version 3 for the v3 path
        // segment.
        urlBuilder.append(INSTANCE.getVersion());
        urlBuilder.append("/android.html");
        pluginUrl = urlBuilder.toString();
        apiHost = "api.qa.misarix-eng.ai";
    }

    public QaEnvironment() {
    }
}
