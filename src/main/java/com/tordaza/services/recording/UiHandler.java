package com.tordaza.services.recording;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.SessionUtils;

/**
 * Main-thread clock of the recorder: ticks the recording manager once per snapshot interval.
 */
public final class UiHandler extends Handler {

    static final int MSG_TICK = 1;
    static final long DEFAULT_SNAPSHOT_INTERVAL_MS = 200L;

    public final CrashHandlers crashHandlers;
    private RecordingManager recordingManager;

    public UiHandler(CrashHandlers crashHandlers) {
        super(Looper.getMainLooper());
        this.crashHandlers = crashHandlers;
    }

    /**
     * Starts ticking the manager; a running clock is restarted.
     */
    public void start(RecordingManager manager) {
        this.recordingManager = manager;
        removeMessages(MSG_TICK);
        sendEmptyMessage(MSG_TICK);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK || recordingManager == null) {
            return;
        }
        try {
            recordingManager.onTick();
        } finally {
            sendEmptyMessageDelayed(MSG_TICK, snapshotInterval());
        }
    }

    /**
     * The interval the session payload reports: prefs "flutterSti" for Flutter apps, else
     * "nativeSti" (200 ms by default). A value that is not positive gives the default.
     */
    long snapshotInterval() {
        Context context = AppContext.getContext();
        if (context == null) {
            return DEFAULT_SNAPSHOT_INTERVAL_MS;
        }
        SharedPreferences prefs = context.getSharedPreferences("TordaZa", 0);
        int interval = "fr".equals(SessionUtils.getFrameworkType(context))
                ? prefs.getInt("flutterSti", 0)
                : prefs.getInt("nativeSti", (int) DEFAULT_SNAPSHOT_INTERVAL_MS);
        return interval > 0 ? interval : DEFAULT_SNAPSHOT_INTERVAL_MS;
    }
}
