/*
 * Base for deployment environments, each giving an API host, plugin URL and label, all sharing
 * version 3.
 */
package ai.misarix.sdk.environment;

public abstract class Environment {
    public final int version = 3;

    public abstract String getApiHost();

    public abstract String getPluginUrl();

    public abstract String getLabel();

    public final int getVersion() {
        return version;
    }
}
