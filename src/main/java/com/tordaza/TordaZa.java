/*
 * A static facade over the recorder core. Each call fetches the core afresh from
 * CrashHandlers.getInstance() and either calls one of its methods or reads or writes one of its
 * fields directly. Field writes such as the listener, mask provider, sensitive views and the
 * tracking or transition flags run no core code here. Their effect depends on how the core later
 * reads them.
 */
package com.tordaza;

import android.content.Context;
import android.view.View;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.interfaces.recording.TordaZaListener;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.services.recording.CrashHandlers;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry point of the session-recording SDK. Every call is handed to the recorder core
 * ({@link CrashHandlers}).
 */
public final class TordaZa {

    /**
     * The private constructor keeps the class static-only.
     */
    private TordaZa() {
    }

    /**
     * Looked up on every call rather than cached, so each method uses whatever instance
     * getInstance returns at that moment.
     */
    private static CrashHandlers core() {
        return CrashHandlers.getInstance();
    }

    public static String getUeSdkAppVersionKey() {
        return core().versionKey;
    }

    public static void startRecording(Context context, String appId, RevUserData revUserData) {
        core().startRecording(context, appId, revUserData);
    }

    /**
     * Stops while keeping the current user, because clearUser is passed as false.
     */
    public static void stopRecording() {
        stopRecording(false);
    }

    public static void stopRecording(boolean clearUser) {
        core().stopRecording(clearUser);
    }

    /**
     * Pause and resume share setPaused and differ only in the flag they pass.
     */
    public static void pauseRecording() {
        core().setPaused(true);
    }

    public static void resumeRecording() {
        core().setPaused(false);
    }

    public static boolean isRecording() {
        return core().isRecording();
    }

    public static boolean isMonitoringEnabled() {
        return core().isMonitoringEnabled();
    }

    public static void consentOptIn() {
        core().onConsentAllowed();
    }

    public static void consentOptOut() {
        core().onConsentDenied();
    }

    public static void logEvent(String eventName, HashMap<String, Object> properties) {
        core().logEvent(eventName, properties);
    }

    public static boolean isLegacyAnalyticsEnabled() {
        return core().legacyAnalyticsEnabled;
    }

    public static void captureError(Throwable error, String tag) {
        core().captureError(error, tag);
    }

    public static void addSessionProperties(Map<String, Object> properties) {
        core().addSessionProperties(properties);
    }

    public static void clearSessionProperties() {
        core().clearSessionProperties();
    }

    /**
     * Writes the core's flag directly, so no core method runs at this point.
     */
    public static void pauseUserInteractionTracking() {
        core().interactionTrackingPaused = true;
    }

    public static void resumeUserInteractionTracking() {
        core().interactionTrackingPaused = false;
    }

    public static void configureRageTap(int minimumTaps, int maximumRadius, long timeWindowMillis) {
        core().configureRageTap(minimumTaps, maximumRadius, timeWindowMillis);
    }

    public static void startScreen(String screenName) {
        core().startScreen(screenName);
    }

    public static void startTimer(String name, HashMap<String, String> properties) {
        core().startTimer(name, properties);
    }

    public static void endTimer(String name, HashMap<String, String> properties) {
        core().endTimer(name, properties);
    }

    /**
     * Any exception the core throws reaches the caller, who must handle the declared Exception.
     */
    public static void setDeviceLocation(double latitude, double longitude) throws Exception {
        core().setDeviceLocation(latitude, longitude);
    }

    /**
     * Stored straight into the core's collection, which is why unmarking needs the same View
     * instance: View does not override equals, so matching is by identity.
     */
    public static void markSensitiveView(View view) {
        core().sensitiveViews.add(view);
    }

    public static void unmarkSensitiveView(View view) {
        core().sensitiveViews.remove(view);
    }

    public static void setMaskLocationProvider(MaskLocationProvider maskLocationProvider) {
        core().maskLocationProvider = maskLocationProvider;
    }

    public static void setInScreenTransitioning(boolean inScreenTransitioning) {
        core().inScreenTransitioning = inScreenTransitioning;
    }

    public static boolean isInScreenTransitioning() {
        return core().inScreenTransitioning;
    }

    public static void processAllOnDemandSessions() {
        core().processAllOnDemandSessions();
    }

    public static boolean areOnDemandSessionsEnabled() {
        return core().areOnDemandSessionsEnabled();
    }

    public static void setTordaZaListener(TordaZaListener listener) {
        core().tordaZaListener = listener;
    }

    public static void setAppFrameworkInfo(Context context, String name, String version) {
        core().setAppFrameworkInfo(context, name, version);
    }

    public static void setUserIdentifier(String userIdentifier) {
        core().setUserIdentifier(userIdentifier);
    }

    /**
     * Unlike updateRevUserData, this passes only the token to the core.
     */
    public static void updateRevUserToken(String token) {
        core().updateRevUserToken(token);
    }

    /**
     * Builds a new RevUserData from the three parts, whereas startRecording takes a ready-made
     * one.
     */
    public static void updateRevUserData(String revOrgId, String revUserId, boolean isAnonymous) {
        core().updateRevUserData(new RevUserData(revOrgId, revUserId, isAnonymous));
    }
}
