package com.tordaza.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordaza.networkmodels.eventcaptured.RevUserData;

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
        String sessionId = UUID.randomUUID().toString();
        if (context == null) {
            return sessionId;
        }
        prefs(context).edit()
                .putString("appSessionId", sessionId)
                .putString("sessionStartType", startType)
                .putLong("sst", System.currentTimeMillis())
                .apply();
        LoggingUtils.getInstance().setLoggingAsi(sessionId);
        return sessionId;
    }

    public static String getAppSessionId(Context context) {
        return prefs(context).getString("appSessionId", null);
    }

    public static long getSessionStartTime(Context context) {
        return prefs(context).getLong("sst", 0L);
    }

    public static void onSessionUploaded(Context context) {
        prefs(context).edit().putLong("lastUploadedSst", getSessionStartTime(context)).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString("userDeviceIdOnMainProcess", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("userDeviceIdOnMainProcess", deviceId).apply();
        }
        return deviceId;
    }

    public static void saveLoggingSecret(Context context, String secret) {
        if (context != null) {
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
        return context != null && prefs(context).getBoolean("onDemandEnabled", false);
    }

    public static boolean isSessionCachingEnabled(Context context) {
        return prefs(context).getBoolean("sessionCachingEnabled", false);
    }

    public static void saveFramework(Context context, String name, String version) {
        prefs(context).edit().putString("fr", name).putString("frv", version).apply();
    }

    public static String getFrameworkType(Context context) {
        return prefs(context).getString("fr", "Native");
    }

    public static RevUserData getRevUserData(Context context) {
        SharedPreferences prefs = prefs(context);
        String revUserId = prefs.getString("revUserId", null);
        if (revUserId == null) {
            return null;
        }
        return new RevUserData(prefs.getString("revOrgId", null), revUserId, prefs.getBoolean("revUserAnonymous", false));
    }
}
