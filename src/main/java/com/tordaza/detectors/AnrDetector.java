package com.tordaza.detectors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordaza.database.DatabaseHelper;
import com.tordaza.models.ondemand.OnDemandSessionType;
import com.tordaza.utilities.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Watches the main thread while a session is recorded. A tick is posted to the main looper; when
 * it has not run after timeoutMillis, the main thread's stack is written to
 * filesDir/TordaZa/Anr Logs/&lt;time&gt;_A.log, the row filesDir/TordaZa/&lt;time&gt;_ar is saved as an
 * ANR session and "doesANROccurred" is set until the next start recovers from it. One log is
 * written per hang: the next tick is posted once the main thread runs again.
 */
public final class AnrDetector extends Thread {

    public static long timeoutMillis = 5000L;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;

    public AnrDetector(Context context) {
        super("UEAnrDetector");
        this.context = context.getApplicationContext();
        setDaemon(true);
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (running) {
                final AtomicBoolean ran = new AtomicBoolean(false);
                mainHandler.post(() -> ran.set(true));
                Thread.sleep(timeoutMillis);
                if (!running || ran.get()) {
                    continue;
                }
                writeAnrLog();
                while (running && !ran.get()) {
                    Thread.sleep(Math.max(10L, timeoutMillis / 10));
                }
            }
        } catch (InterruptedException ignored) {
            // shut down
        }
    }

    void writeAnrLog() {
        File dir = new File(context.getFilesDir(), "TordaZa/Anr Logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String name = String.valueOf(System.currentTimeMillis());
        StringBuilder log = new StringBuilder("ANR: main thread blocked for more than ")
                .append(timeoutMillis).append(" ms\n");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            log.append("\tat ").append(element).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + "_A.log"))) {
            out.write(log.toString().getBytes(StandardCharsets.UTF_8));
            new DatabaseHelper(context).saveOnDemandSessionType(dir.getParent() + File.separator + name + "_ar",
                    OnDemandSessionType.ANR.name());
            context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).edit()
                    .putBoolean("doesANROccurred", true).apply();
        } catch (Exception e) {
            AppLogger.logger.log(Level.SEVERE, "ANR log not written: " + e.getMessage());
        }
    }
}
