/*
 * Central singleton of the recorder. startRecording and stopRecording toggle a session, installing
 * or removing the crash handler, an ANR detector and a lifecycle listener that wraps each resumed
 * window's callback in a UEWindowCallback given this instance. Screens, custom events, errors,
 * gestures, rage taps and timers all funnel through addEvent, which stores a CapturedEvent only
 * while the persisted monitoring flag is on. Consent toggles that flag in SharedPreferences and
 * starts or stops recording. Ending a session stores its payload and metadata, and
 * processAllOnDemandSessions later trims what is kept and queues it with crash logs for upload.
 */
package com.tordaza.services.recording;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;
import android.view.Window;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.detectors.AnrDetector;
import com.tordaza.interfaces.recording.RecordingCallback;
import com.tordaza.interfaces.recording.TordaZaListener;
import com.tordaza.models.ondemand.OnDemandSessionData;
import com.tordaza.models.ondemand.OnDemandSessionType;
import com.tordaza.models.recording.RecordingSession;
import com.tordaza.models.recording.UEWindowCallback;
import com.tordaza.models.recording.enums.EventOrigin;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.eventcaptured.ResponseTimeEvent;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.networkmodels.eventcaptured.SessionPayload;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.AuthState;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SessionUtils;
import com.tordaza.workers.SessionRecordingScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * The recorder's core: session state, consent, captured events and the crash handler.
 */
public final class CrashHandlers implements RecordingCallback {

    /**
     * Double-checked locking in getInstance needs this volatile, so a thread never sees a
     * half-built instance.
     */
    private static volatile CrashHandlers instance;
    /**
     * Built once by getUncaughtExceptionHandler and reused, so every start installs the same
     * handler object.
     */
    private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    public static Thread recordingThread = new HandlerThread("UERecordingThread");

    /**
     * Set from appId on each startRecording; an empty string when appId is null.
     */
    public volatile String versionKey = "";
    public Application application;
    public Application.ActivityLifecycleCallbacks recordingListener;
    public RecordingManager recordingManager;
    public volatile MaskLocationProvider maskLocationProvider;
    public volatile TordaZaListener tordaZaListener;
    public volatile boolean legacyAnalyticsEnabled;
    public volatile boolean interactionTrackingPaused;
    public volatile boolean inScreenTransitioning;
    /**
     * In-memory copy of the properties also saved through SessionUtils. ConcurrentHashMap rejects
     * null keys and values, so addSessionProperties throws on them.
     */
    public final Map<String, Object> sessionProperties = new ConcurrentHashMap<>();
    /**
     * Weak keys, so registering a view here does not keep it alive.
     */
    public final Set<View> sensitiveViews = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Start times in epoch milliseconds by timer name; startTimer overwrites a running timer of
     * the same name and endTimer removes it.
     */
    public final Map<String, Long> timers = new ConcurrentHashMap<>();

    public volatile String appId;
    public volatile String sessionId;
    public volatile String userIdentifier;
    public volatile String revUserToken;
    public volatile RevUserData revUserData;
    public volatile String currentScreen;
    public volatile Activity currentActivity;
    public volatile double[] deviceLocation;
    public volatile String frameworkName;
    public volatile String frameworkVersion;

    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000.
     */
    public static long retentionPeriodMs = 7L * 24 * 60 * 60 * 1000;
    /**
     * 50 MiB in bytes: 50*1024*1024 = 52,428,800.
     */
    public static double maxStorageBytes = 50d * 1024 * 1024;
    /**
     * Session count limit passed to trimToMaxVisits.
     */
    public static int maxVisits = 20;

    /**
     * Defaults used by onTouchDown: three downs within 1000 ms, none more than 40 px from the
     * newest.
     */
    public int rageTapMinimumTaps = 3;
    public int rageTapMaximumRadius = 40;
    public long rageTapTimeWindowMillis = 1000L;

    /**
     * recording is the session flag; paused only hides it from isRecording and is cleared by both
     * start and stop.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    private AnrDetector anrDetector;
    /**
     * Each entry is {x, y, time} of a recent finger down; only onTouchDown uses it, under the
     * instance lock.
     */
    private final ArrayDeque<double[]> recentTaps = new ArrayDeque<>();

    private CrashHandlers() {
    }

    public static CrashHandlers getInstance() {
        if (instance == null) {
            synchronized (CrashHandlers.class) {
                if (instance == null) {
                    instance = new CrashHandlers();
                }
            }
        }
        return instance;
    }

    public static synchronized Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        if (uncaughtExceptionHandler == null) {
            // Captures whatever default handler existed on the first call. The crash log is
            // written first, then that earlier handler still runs, so the app's existing crash
            // handling is kept.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler = (thread, throwable) -> {
                getInstance().writeCrashLog(thread, throwable);
                if (previous != null && previous != uncaughtExceptionHandler) {
                    previous.uncaughtException(thread, throwable);
                }
            };
        }
        return uncaughtExceptionHandler;
    }

    /**
     * Prefers the Application kept by setContext and falls back to AppContext. Callers treat a
     * null result as nothing to do.
     */
    private Context context() {
        if (application != null) {
            return application;
        }
        return AppContext.getContext();
    }

    public void setContext(Context context) {
        AppContext.setContext(context);
        // Only an Application context is kept; startRecording needs it to register the lifecycle
        // listener.
        if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }

    private SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE);
    }

    /**
     * Monitoring defaults to on: with no preferences available or no stored value, this returns
     * true.
     */
    public boolean isMonitoringEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null || prefs.getBoolean("monitoringEnabled", true);
    }

    private void setMonitoringEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("monitoringEnabled", enabled).apply();
        }
    }

    public void startRecording(Context context, String appId, RevUserData revUserData) {
        setContext(context);
        this.appId = appId;
        this.versionKey = appId == null ? "" : appId;
        // A null revUserData keeps any user data already held.
        if (revUserData != null) {
            this.revUserData = revUserData;
            SessionUtils.saveRevUserData(context(), revUserData);
        }
        // appId and user data are saved even when consent is off, so a later onConsentAllowed can
        // restart with them.
        if (!isMonitoringEnabled()) {
            AppLogger.logger.log(Level.INFO, "Recording not started: monitoring is disabled");
            return;
        }
        // A second call while recording only refreshes appId, versionKey and user data; the
        // session is not restarted.
        if (recording) {
            return;
        }
        sessionId = SessionUtils.startSession(context(), "WARM");
        paused = false;
        recording = true;
        // Installed on every start, but getUncaughtExceptionHandler returns the same object, so
        // repeated starts do not nest it.
        Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
        // A new detector per session; stopRecording shuts it down and drops it.
        anrDetector = new AnrDetector(context());
        anrDetector.start();
        // Built once and reused, so stopRecording unregisters the same instance that was
        // registered.
        if (recordingListener == null) {
            recordingListener = createRecordingListener();
        }
        // Without an Application no lifecycle callbacks are registered, so currentActivity stays
        // unset and no window is wrapped.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(recordingListener);
        }
        SessionRecordingScheduler.enqueueImmediate(context());
        // The volatile field is read once into a local so the null check and the call see the same
        // listener.
        TordaZaListener listener = tordaZaListener;
        if (listener != null) {
            listener.onSessionStarted(sessionId);
        }
    }

    public void stopRecording(boolean clearUser) {
        // Whether a session was running decides if it is ended and listeners are told; a second
        // stop ends nothing.
        boolean wasRecording = recording;
        recording = false;
        paused = false;
        if (application != null && recordingListener != null) {
            application.unregisterActivityLifecycleCallbacks(recordingListener);
        }
        if (anrDetector != null) {
            anrDetector.shutdown();
            anrDetector = null;
        }
        if (wasRecording) {
            endSession();
        }
        // clearUser also wipes the saved user data, so a later start without user data has none.
        if (clearUser) {
            userIdentifier = null;
            revUserData = null;
            revUserToken = null;
            SessionUtils.saveRevUserData(context(), null);
        }
        TordaZaListener listener = tordaZaListener;
        if (wasRecording && listener != null) {
            listener.onSessionStopped(sessionId);
        }
    }

    /**
     * Builds the ended session's payload and keeps it with the session, which is then pending for
     * upload.
     */
    private void endSession() {
        Context context = context();
        if (context == null) {
            return;
        }
        // The session key doubles as the zip path without .zip, as the length lookup below shows,
        // and matches the key UploadClient.upload derives.
        String sessionKey = SdkInfo.getSessionKey(context);
        RecordingSession session = new RecordingSession();
        session.locale = sessionKey;
        session.deviceId = sessionKey;
        session.sessionId = sessionId;
        session.userData = revUserData;
        session.eventMap = SessionUtils.getUserProperties(context);
        String payload = new SessionPayload().buildPayload(context, session);
        // A null payload leaves the session with no stored events or metadata.
        if (payload == null) {
            return;
        }
        DatabaseHelper database = new DatabaseHelper(context);
        // The payload is stored as events JSON only when no app config is saved.
        if (SessionUtils.getAppConfig(context) == null) {
            database.insertEventsJson(payload, sessionKey);
        }
        database.saveOnDemandSession(null, sessionKey);
        // Runs before the metadata update, which measures the zip; a missing zip gives size 0.
        if (recordingManager != null) {
            recordingManager.finishSession();
        }
        database.updateSessionMetadata(new OnDemandSessionData(userIdentifier,
                new File(sessionKey + ".zip").length(), System.currentTimeMillis()), sessionKey);
    }

    /**
     * Kept in memory and persisted; a null map throws from putAll before anything is saved.
     */
    public void addSessionProperties(Map<String, ?> properties) {
        sessionProperties.putAll(properties);
        Context context = context();
        if (context != null) {
            SessionUtils.addUserProperties(context, properties);
        }
    }

    public void clearSessionProperties() {
        sessionProperties.clear();
        Context context = context();
        if (context != null) {
            SessionUtils.clearUserProperties(context);
        }
    }

    /**
     * Does not stop capture: addEvent ignores this flag, which only changes isRecording.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRecording() {
        return recording && !paused;
    }

    public void onConsentAllowed() {
        setMonitoringEnabled(true);
        Context context = context();
        // Restarts only if startRecording was called earlier so appId is known; the first start
        // must come from the app.
        if (!recording && appId != null && context != null) {
            startRecording(context, appId, revUserData);
        }
    }

    /**
     * The flag is saved first, so addEvent stops storing at once; the session then ends without
     * clearing the user.
     */
    public void onConsentDenied() {
        setMonitoringEnabled(false);
        stopRecording(false);
    }

    /**
     * Stores a single tap with no coordinates unless interaction tracking is paused.
     */
    public void onTapConfirmed() {
        if (!interactionTrackingPaused) {
            addEvent(EventType.SINGLE_TAP, EventOrigin.USER, null);
        }
    }

    public Application.ActivityLifecycleCallbacks createRecordingListener() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Tracks the foreground activity; only resume and pause do work.
                currentActivity = activity;
                Window window = activity.getWindow();
                // The instanceof check keeps a window from being wrapped twice when its activity
                // resumes again.
                if (window != null && !(window.getCallback() instanceof UEWindowCallback)) {
                    window.setCallback(new UEWindowCallback(window.getCallback(), activity, CrashHandlers.this));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is still the current one, so an activity
                // resumed before this pause stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    /**
     * Every captured event passes through here, stamped with the current time and currentScreen.
     * It is dropped silently when monitoring is off or no context exists, whether or not a session
     * is recording.
     */
    private void addEvent(EventType type, EventOrigin origin, Map<String, ?> properties) {
        Context context = context();
        if (!isMonitoringEnabled() || context == null) {
            return;
        }
        new DatabaseHelper(context).insertCapturedEvent(
                new CapturedEvent(type, origin, System.currentTimeMillis(), currentScreen, properties));
    }

    public void logEvent(String eventName, HashMap<String, Object> properties) {
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        // name is put after the caller's properties, so a caller key "name" is overwritten by
        // eventName.
        props.put("name", eventName);
        addEvent(EventType.CUSTOM_EVENT, EventOrigin.APP, props);
    }

    /**
     * error must not be null: String.valueOf would give "null", but stackTrace dereferences it.
     */
    public void captureError(Throwable error, String tag) {
        Map<String, Object> props = new HashMap<>();
        props.put("tag", tag);
        props.put("message", String.valueOf(error));
        props.put("stackTrace", stackTrace(error));
        addEvent(EventType.ERROR, EventOrigin.APP, props);
    }

    /**
     * Stores a recognised gesture as a user event unless interaction tracking is paused.
     */
    public void recordGesture(EventType type, Map<String, ?> properties) {
        if (!interactionTrackingPaused) {
            addEvent(type, EventOrigin.USER, properties);
        }
    }

    /**
     * Counts finger downs for rage taps: rageTapMinimumTaps downs within rageTapTimeWindowMillis,
     * each within rageTapMaximumRadius pixels of the latest, are stored as one RAGE_TAP event.
     */
    public synchronized void onTouchDown(float x, float y, long time) {
        if (interactionTrackingPaused) {
            return;
        }
        // Drops taps older than the window: with 1000 ms, a tap at 500 is dropped when a down
        // arrives at 1600.
        while (!recentTaps.isEmpty() && time - (long) recentTaps.peekFirst()[2] > rageTapTimeWindowMillis) {
            recentTaps.pollFirst();
        }
        // A single stored tap too far from this down clears the whole streak, which then restarts
        // with this down.
        for (double[] tap : recentTaps) {
            if (Math.hypot(tap[0] - x, tap[1] - y) > rageTapMaximumRadius) {
                recentTaps.clear();
                break;
            }
        }
        recentTaps.addLast(new double[]{x, y, time});
        // With defaults, downs at (100,100), (110,100) and (105,108) within 1000 ms give one
        // RAGE_TAP with taps=3. The deque is then emptied, so a fourth tap starts a new count.
        if (recentTaps.size() >= rageTapMinimumTaps) {
            Map<String, Object> props = new HashMap<>();
            props.put("x", x);
            props.put("y", y);
            props.put("taps", recentTaps.size());
            recentTaps.clear();
            addEvent(EventType.RAGE_TAP, EventOrigin.USER, props);
        }
    }

    /**
     * Values are not checked: minimumTaps of 1 or less makes every down a rage tap.
     */
    public void configureRageTap(int minimumTaps, int maximumRadius, long timeWindowMillis) {
        rageTapMinimumTaps = minimumTaps;
        rageTapMaximumRadius = maximumRadius;
        rageTapTimeWindowMillis = timeWindowMillis;
    }

    public void startScreen(String screenName) {
        // Set before storing, so the SCREEN event itself carries the new name as its screenName.
        currentScreen = screenName;
        addEvent(EventType.SCREEN, EventOrigin.APP, Collections.singletonMap("name", screenName));
    }

    public void startTimer(String name, HashMap<String, String> properties) {
        // Restarting a running name replaces its start time, so only the latest start is measured.
        timers.put(name, System.currentTimeMillis());
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        props.put("name", name);
        addEvent(EventType.TIMER_START, EventOrigin.APP, props);
    }

    public void endTimer(String name, HashMap<String, String> properties) {
        // remove lets each start be ended at most once. Ending an unknown or already ended name
        // still stores TIMER_END, but with no duration and no ResponseTimeEvent.
        Long start = timers.remove(name);
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        props.put("name", name);
        long end = System.currentTimeMillis();
        if (start != null) {
            // duration is end minus start in milliseconds: started at 5000 and ended at 5750 gives
            // 750.
            props.put("duration", end - start);
            Context context = context();
            if (isMonitoringEnabled() && context != null) {
                new DatabaseHelper(context).insertResponseTimeEvent(new ResponseTimeEvent(name, start, end));
            }
        }
        addEvent(EventType.TIMER_END, EventOrigin.APP, props);
    }

    public void setDeviceLocation(double latitude, double longitude) throws Exception {
        // Inclusive ranges, latitude -90 to 90 and longitude -180 to 180; NaN passes because every
        // comparison with NaN is false.
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Invalid location: " + latitude + ", " + longitude);
        }
        deviceLocation = new double[]{latitude, longitude};
    }

    /**
     * Applies the retention rules, then queues every pending session, crash and ANR log for upload.
     */
    public void processAllOnDemandSessions() {
        Context context = context();
        if (context == null) {
            return;
        }
        DatabaseHelper database = new DatabaseHelper(context);
        // The three trims run with the static limits above, by age, then size, then count, before
        // pending logs are queued.
        database.discardExpiredSessions(retentionPeriodMs);
        database.trimStorageToLimit(maxStorageBytes);
        database.trimToMaxVisits(maxVisits);
        database.uploadPendingLogs(context);
    }

    public boolean areOnDemandSessionsEnabled() {
        return SessionUtils.isOnDemandEnabled(context());
    }

    public void setAppFrameworkInfo(Context context, String name, String version) {
        frameworkName = name;
        frameworkVersion = version;
        SessionUtils.saveFramework(context, name, version);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Creates the shared AuthState on first use; the token is kept both here and there.
     */
    public void updateRevUserToken(String token) {
        this.revUserToken = token;
        if (AuthState.instance == null) {
            AuthState.instance = new AuthState();
        }
        AuthState.instance.token = token;
    }

    public void updateRevUserData(RevUserData revUserData) {
        this.revUserData = revUserData;
        SessionUtils.saveRevUserData(context(), revUserData);
    }

    /**
     * Renders the full printed trace, causes included, into a string.
     */
    private static String stackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Runs inside the uncaught handler, so it catches its own failures instead of throwing over
     * the original crash.
     */
    void writeCrashLog(Thread thread, Throwable throwable) {
        Context context = context();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "TordaZa/Crash Logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file is named by the current milliseconds, such as 123.log, and registered under
        // filesDir/TordaZa/123_cr, the key UploadClient.uploadCrash derives from that name.
        String name = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, name + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("thread: " + thread.getName() + "\n" + stackTrace(throwable)).getBytes(StandardCharsets.UTF_8));
            // The row is saved only after the bytes are written, so a failed write leaves no crash
            // entry.
            new DatabaseHelper(context).saveOnDemandSessionType(dir.getParent() + File.separator + name + "_cr",
                    OnDemandSessionType.CRASH.name());
        } catch (Exception e) {
            AppLogger.logger.log(Level.SEVERE, "Crash log not written: " + e.getMessage());
        }
    }
}
