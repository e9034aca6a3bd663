/*
 * Declares getters, setters and clear methods for the stored values and groups the clear methods
 * into default methods. User entries remove the rev user and its id, identity entries the
 * configuration, session entries the token and expiry date, app entries the plug theme, and device
 * entries nothing by default.
 */
package ai.misarix.sdk.preferences;

import ai.misarix.sdk.model.Configuration;
import ai.misarix.sdk.model.MisaRixTheme;
import ai.misarix.sdk.model.revuser.RevUserApiModel;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored session: token and expiry, configuration, rev user and plug theme.
 */
public interface PreferencesStore {
    Context getContext();

    SharedPreferences getSharedPreferences();

    void setSessionToken(String token);

    String getSessionToken();

    void setExpireDate(long expireDate);

    long getExpireDate();

    /**
     * In SharedPreferencesStore a token counts as expired ten minutes before its stored expiry,
     * and an expiry of -1 never expires.
     */
    boolean isExpired();

    void clearSessionToken();

    void clearExpireDate();

    Configuration getConfiguration();

    void storeConfiguration(Configuration configuration);

    void clearConfiguration();

    RevUserApiModel getRevUser();

    void storeRevUser(RevUserApiModel model);

    void clearRevUser();

    String getRevUserId();

    void setRevUserId(String userId);

    void clearRevUserId();

    MisaRixTheme getPlugTheme();

    void setPlugTheme(MisaRixTheme theme);

    void clearPlugTheme();

    default void clearUserEntries() {
        clearRevUser();
        clearRevUserId();
    }

    default void clearIdentityEntries() {
        clearConfiguration();
    }

    default void clearSessionEntries() {
        clearSessionToken();
        clearExpireDate();
    }

    default void clearAppEntries() {
        clearPlugTheme();
    }

    default void clearDeviceEntries() {
    }
}
