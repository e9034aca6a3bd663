/*
 * Uses a content provider's attach step, which Android runs as the app process starts, to start
 * SDK setup off the main thread. attachInfo stores the application context and attach time, marks
 * initialization as started once, and passes the context to scheduleInit. scheduleInit lazily
 * creates one shared handler thread and posts initializeSdk to it. initializeSdk reads a saved ANR
 * flag, starts a cold session, wires crash handlers, recovers from an ANR if one was flagged, and
 * resets the SDK state on both success and failure. The data methods hold no data and return empty
 * results.
 */
package com.tordaza.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.tordaza.ExceptionMessages;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SdkStateManager;
import com.tordaza.utilities.SessionUtils;

import java.util.logging.Level;

public class UEContentProvider extends ContentProvider {

    /**
     * Shared by all provider instances; volatile so the double-checked null test in scheduleInit
     * sees a thread and handler only once they are assigned.
     */
    public static volatile HandlerThread initThread;
    public static volatile Handler initHandler;
    /**
     * Wall-clock time of the latest attachInfo call, overwritten on every attach.
     */
    public static long attachTimeMillis;

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        try {
            Context appContext = context.getApplicationContext();
            AppContext.setContext(appContext);
            attachTimeMillis = System.currentTimeMillis();
            // Only the first attach marks the start of SDK initialization
            if (SdkStateManager.initializationStarted.compareAndSet(false, true)) {
                AppLogger.UtilityLogger.log(Level.INFO, "UESDKInitializer: SDK initialization state management started");
            }
            scheduleInit(appContext);

            super.attachInfo(context, info);

        } catch (Exception | Error ex) {
            // Both exceptions and errors are caught and logged, so a failure here does not
            // propagate out of the provider attach.
            AppLogger.UtilityLogger.log(Level.INFO, "UEContentProvider: attachInfo failed: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public final void scheduleInit(Context context) {
        if (initHandler == null) {
            synchronized (UEContentProvider.class) {
                // The second null check inside the lock stops two concurrent callers from each
                // creating a thread.
                if (initHandler == null) {
                    initThread = new HandlerThread("UESDKInitializer", 5);
                    initThread.start();
                    initHandler = new Handler(initThread.getLooper());
                }
            }
        }
        final Handler h = initHandler;
        if (h != null) {
            h.post(() -> initializeSdk(context));
        } else {
            // If no handler is available, a one-off plain thread runs the same setup.
            new Thread(() -> initializeSdk(context), "UESDKInit-Fallback").start();
        }
    }

    public static void initializeSdk(Context context) {
        try {
            AppLogger.UtilityLogger.log(Level.INFO, "UEContentProvider: Starting background SDK initialization");

            boolean anrOccurred = false;
            if (context != null) {
                // A missing key defaults to false, and a null context skips the read, so no ANR
                // recovery runs.
                SharedPreferences prefs = context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE);
                anrOccurred = prefs.getBoolean("doesANROccurred", false);
            }

            SessionUtils.startSession(context, "COLD");
            CrashHandlers crashHandlers = CrashHandlers.getInstance();
            // Crash handlers receive the context only when it is an Application instance.
            if (context instanceof Application) {
                crashHandlers.setContext(context);
            }
            if (anrOccurred) {
                SessionUtils.recoverFromAnr(context);
            }
            SdkStateManager.reset();

            AppLogger.UtilityLogger.log(Level.INFO, "UEContentProvider: Background SDK initialization completed successfully");

        } catch (Exception e) {
            AppLogger.UtilityLogger.log(Level.SEVERE, ExceptionMessages.buildMessage(e, new StringBuilder("UEContentProvider: Background initialization failed: ")));
            e.printStackTrace();
            SdkStateManager.reset();
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served; every query returns null.
        return null;
    }

    @Override
    public final boolean onCreate() {
        // Returning true reports the provider as loaded; the real setup is started from
        // attachInfo.
        return true;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }
}
