/*
 * Reads and writes session, device, consent, user-property and config values in the private
 * "TordaZa" shared preferences, and removeSession deletes a session's stored rows through
 * DatabaseHelper. startSession writes a fresh UUID with its start type and start time, which
 * getAppSessionId and getSessionStartTime read back; preloadSessionState calls it when no id is
 * stored yet. Writes use apply(), so they reach disk later while reads through the same
 * preferences see the new values at once. Some methods return early or a default on a null
 * context; the others use the context without a check.
 */
package com.tordaza.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.networkmodels.tasklist.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Session, device and consent state kept in the "TordaZa" preferences.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE);
    }

    /**
     * Starts a new app session and returns its id. The start type ("COLD" at process start) is
     * kept with it.
     */
    public static String startSession(Context context, String startType) {
        // The id is made before the null check, so a caller without a context still gets a usable
        // id, but it is then neither stored nor passed to the logger.
        String sessionId = UUID.randomUUID().toString();
        if (context == null) {
            return sessionId;
        }
        // Id, start type and start time (epoch milliseconds under "sst") go into one edit, so they
        // are applied together.
        prefs(context).edit()
                .putString("appSessionId", sessionId)
                .putString("sessionStartType", startType)
                .putLong("sst", System.currentTimeMillis())
                .apply();
        // The logger learns the new id only on the path where it was also stored.
        LoggingUtils.getInstance().setLoggingAsi(sessionId);
        return sessionId;
    }

    public static String getAppSessionId(Context context) {
        // Null until startSession has stored an id; SdkInfo.getSessionKey starts a "COLD" session
        // in that case.
        return prefs(context).getString("appSessionId", null);
    }

    public static long getSessionStartTime(Context context) {
        // 0 when no session has been started on this device.
        return prefs(context).getLong("sst", 0L);
    }

    public static void onSessionUploaded(Context context) {
        // Copies the current "sst" into "lastUploadedSst"; with no session stored this writes 0.
        prefs(context).edit().putLong("lastUploadedSst", getSessionStartTime(context)).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString("userDeviceIdOnMainProcess", null);
        // The first call stores a random UUID; every later call returns that same value until the
        // preferences are cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("userDeviceIdOnMainProcess", deviceId).apply();
        }
        return deviceId;
    }

    public static void saveLoggingSecret(Context context, String secret) {
        if (context != null) {
            // With a null context the secret is dropped without any error.
            prefs(context).edit().putString("ddk", secret).apply();
        }
    }

    public static void markConsentPrompted(Context context) {
        prefs(context).edit().putBoolean("consentPrompted", true).apply();
    }

    public static boolean isConsentPrompted(Context context) {
        return prefs(context).getBoolean("consentPrompted", false);
    }

    public static void recoverFromAnr(Context context) {
        prefs(context).edit().putBoolean("doesANROccurred", false).apply();
    }

    public static boolean isOnDemandEnabled(Context context) {
        // False both for a null context and when the flag was never written.
        return context != null && prefs(context).getBoolean("onDemandEnabled", false);
    }

    public static boolean isSessionCachingEnabled(Context context) {
        return prefs(context).getBoolean("sessionCachingEnabled", false);
    }

    public static void saveFramework(Context context, String name, String version) {
        prefs(context).edit().putString("fr", name).putString("frv", version).apply();
    }

    public static String getFrameworkType(Context context) {
        // "Native" when saveFramework has never run.
        return prefs(context).getString("fr", "Native");
    }

    public static void saveRevUserData(Context context, RevUserData revUserData) {
        if (context == null) {
            return;
        }
        // Null removes all three keys, so getRevUserData afterwards returns null.
        if (revUserData == null) {
            prefs(context).edit().remove("revUserId").remove("revOrgId").remove("revUserAnonymous").apply();
            return;
        }
        prefs(context).edit()
                .putString("revUserId", revUserData.revUserId)
                .putString("revOrgId", revUserData.revOrgId)
                .putBoolean("revUserAnonymous", revUserData.isAnonymous)
                .apply();
    }

    public static RevUserData getRevUserData(Context context) {
        SharedPreferences prefs = prefs(context);
        String revUserId = prefs.getString("revUserId", null);
        // Only revUserId decides whether a user exists; a stored org id or anonymous flag alone
        // yields null.
        if (revUserId == null) {
            return null;
        }
        // The constructor takes the org id first and the user id second, the reverse of the key
        // reads above.
        return new RevUserData(prefs.getString("revOrgId", null), revUserId, prefs.getBoolean("revUserAnonymous", false));
    }

    /**
     * Makes sure a session id exists before a payload is built.
     */
    public static void preloadSessionState(Context context) {
        // Only starts a session when none is stored, so an existing id and its start time are
        // kept.
        if (context != null && getAppSessionId(context) == null) {
            startSession(context, "COLD");
        }
    }

    public static void preloadUserState(Context context) {
        if (context != null) {
            // The result is thrown away: the call only reads the preferences and parses the stored
            // JSON.
            getUserProperties(context);
        }
    }

    public static void preloadDeviceState(Context context) {
        if (context != null) {
            // Unlike the other preloads this can write: it creates and stores the device id when
            // none exists.
            getDeviceId(context);
        }
    }

    /**
     * The session properties the app added, kept until cleared.
     */
    public static HashMap<String, Object> getUserProperties(Context context) {
        String json = prefs(context).getString("userProperties", null);
        if (json == null) {
            // Always returns a mutable map, never null, so addUserProperties can call putAll on
            // it.
            return new HashMap<>();
        }
        // With an Object value type Gson reads JSON numbers back as Double, so a stored 3 returns
        // as 3.0.
        HashMap<String, Object> properties =
                new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
        // fromJson returns null for a stored literal JSON null, which becomes an empty map here.
        return properties == null ? new HashMap<>() : properties;
    }

    public static void addUserProperties(Context context, Map<String, ?> properties) {
        HashMap<String, Object> stored = getUserProperties(context);
        // Keys in properties overwrite equal stored keys, and stored keys not in properties are
        // kept; a null map makes putAll throw NullPointerException.
        stored.putAll(properties);
        // The whole merged map is serialized again on every call.
        prefs(context).edit().putString("userProperties", new Gson().toJson(stored)).apply();
    }

    public static void clearUserProperties(Context context) {
        // After removal getUserProperties returns an empty map.
        prefs(context).edit().remove("userProperties").apply();
    }

    /**
     * The app config stored as JSON, or null when none was received.
     */
    public static AppConfig getAppConfig(Context context) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString("appConfig", null);
        // Malformed stored JSON makes Gson throw JsonSyntaxException instead of returning null.
        return json == null ? null : new Gson().fromJson(json, AppConfig.class);
    }

    /**
     * Deletes the stored events, events JSON and encryption info of a session.
     */
    public static void removeSession(Context context, String sessionKey) {
        // A new helper is made on each call, and the three deletions run as separate calls with
        // the same session key.
        DatabaseHelper database = new DatabaseHelper(context);
        database.deleteEvents(sessionKey);
        database.deleteEventsJson(sessionKey);
        database.deleteEncryptionInfo(sessionKey);
    }
}
