package com.tordaza.services.recording;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.interfaces.recording.RecordingCallback;
import com.tordaza.interfaces.recording.TordaZaListener;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SessionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * The recorder's core: session state, consent, captured events and the crash handler.
 */
public final class CrashHandlers implements RecordingCallback {

    private static volatile CrashHandlers instance;
    private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    public static Thread recordingThread = new HandlerThread("UERecordingThread");

    public volatile String versionKey = "";
    public Application application;
    public Application.ActivityLifecycleCallbacks recordingListener;
    public volatile MaskLocationProvider maskLocationProvider;
    public volatile TordaZaListener tordaZaListener;
    public volatile boolean legacyAnalyticsEnabled;
    public volatile boolean interactionTrackingPaused;
    public volatile boolean inScreenTransitioning;
    public final Map<String, Object> sessionProperties = new ConcurrentHashMap<>();
    public final Set<View> sensitiveViews = Collections.newSetFromMap(new WeakHashMap<>());
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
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

    public int rageTapMinimumTaps = 3;
    public int rageTapMaximumRadius = 40;
    public long rageTapTimeWindowMillis = 1000L;

    private volatile boolean recording;
    private volatile boolean paused;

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

    private Context context() {
        if (application != null) {
            return application;
        }
        return AppContext.getContext();
    }

    public void setContext(Context context) {
        AppContext.setContext(context);
        if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }

    private SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE);
    }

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
        if (revUserData != null) {
            this.revUserData = revUserData;
        }
        if (!isMonitoringEnabled()) {
            AppLogger.logger.log(Level.INFO, "Recording not started: monitoring is disabled");
            return;
        }
        if (recording) {
            return;
        }
        sessionId = SessionUtils.startSession(context(), "WARM");
        paused = false;
        recording = true;
        if (recordingListener == null) {
            recordingListener = createRecordingListener();
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(recordingListener);
        }
        TordaZaListener listener = tordaZaListener;
        if (listener != null) {
            listener.onSessionStarted(sessionId);
        }
    }

    public void stopRecording(boolean clearUser) {
        boolean wasRecording = recording;
        recording = false;
        paused = false;
        if (application != null && recordingListener != null) {
            application.unregisterActivityLifecycleCallbacks(recordingListener);
        }
        if (clearUser) {
            userIdentifier = null;
            revUserData = null;
            revUserToken = null;
        }
        TordaZaListener listener = tordaZaListener;
        if (wasRecording && listener != null) {
            listener.onSessionStopped(sessionId);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRecording() {
        return recording && !paused;
    }

    public void onConsentAllowed() {
        setMonitoringEnabled(true);
        Context context = context();
        if (!recording && appId != null && context != null) {
            startRecording(context, appId, revUserData);
        }
    }

    public void onConsentDenied() {
        setMonitoringEnabled(false);
        stopRecording(false);
    }

    public void onTapConfirmed() {
        if (!interactionTrackingPaused) {
            addEvent("SINGLE_TAP", null);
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
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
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

    private void addEvent(String type, Map<String, ?> properties) {
        if (!isMonitoringEnabled()) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("timestamp", System.currentTimeMillis());
        event.put("screen", currentScreen);
        if (properties != null) {
            event.put("properties", new HashMap<>(properties));
        }
        events.add(event);
    }

    public void logEvent(String eventName, HashMap<String, Object> properties) {
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        props.put("name", eventName);
        addEvent("CUSTOM_EVENT", props);
    }

    public void captureError(Throwable error, String tag) {
        Map<String, Object> props = new HashMap<>();
        props.put("tag", tag);
        props.put("message", String.valueOf(error));
        props.put("stackTrace", stackTrace(error));
        addEvent("ERROR", props);
    }

    public void configureRageTap(int minimumTaps, int maximumRadius, long timeWindowMillis) {
        rageTapMinimumTaps = minimumTaps;
        rageTapMaximumRadius = maximumRadius;
        rageTapTimeWindowMillis = timeWindowMillis;
    }

    public void startScreen(String screenName) {
        currentScreen = screenName;
        addEvent("SCREEN", Collections.singletonMap("name", screenName));
    }

    public void startTimer(String name, HashMap<String, String> properties) {
        timers.put(name, System.currentTimeMillis());
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        props.put("name", name);
        addEvent("TIMER_START", props);
    }

    public void endTimer(String name, HashMap<String, String> properties) {
        Long start = timers.remove(name);
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        props.put("name", name);
        if (start != null) {
            props.put("duration", System.currentTimeMillis() - start);
        }
        addEvent("TIMER_END", props);
    }

    public void setDeviceLocation(double latitude, double longitude) throws Exception {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Invalid location: " + latitude + ", " + longitude);
        }
        deviceLocation = new double[]{latitude, longitude};
    }

    public void processAllOnDemandSessions() {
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

    public void updateRevUserToken(String token) {
        this.revUserToken = token;
    }

    public void updateRevUserData(RevUserData revUserData) {
        this.revUserData = revUserData;
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    void writeCrashLog(Thread thread, Throwable throwable) {
        Context context = context();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "TordaZa/Crash Logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("thread: " + thread.getName() + "\n" + stackTrace(throwable)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLogger.logger.log(Level.SEVERE, "Crash log not written: " + e.getMessage());
        }
    }
}
