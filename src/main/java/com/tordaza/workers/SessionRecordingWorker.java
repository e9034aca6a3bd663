/*
 * Background job that brings up session recording. It wires the application into the CrashHandlers
 * singleton, starts its recording thread if it has never run, makes sure one RecordingManager
 * exists and links it, and then logs a start message. Failures in either step are logged and
 * rethrown, and doWork turns them into a retry so WorkManager runs the job again later.
 */
package com.tordaza.workers;

import android.app.Application;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tordaza.ExceptionMessages;
import com.tordaza.logging.LoggerManager;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.services.recording.RecordingManager;
import com.tordaza.services.recording.UiHandler;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LoggingUtils;

import java.util.logging.Level;

public class SessionRecordingWorker extends Worker {

    public SessionRecordingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {

            // Set OS-level background thread priority
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Setup must finish before the start message is logged; if setup throws, the log is
            // skipped and the job is retried.
            startRecording();
            // Log successful initialization
            logSessionStart();
            return Result.success();

        } catch (Exception e) {
            LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage(this.getClass().getSimpleName(), LoggingUtils.getInstance().getStackTrace(e)));
            AppLogger.logger.log(Level.INFO, ExceptionMessages.appendMessage(e, new StringBuilder("SRWF")));
            // Retry asks WorkManager to reschedule with its backoff, so a failed setup is
            // attempted again rather than reported as done.
            return Result.retry();
        }
    }

    public final void startRecording() {
        try {
            // Get the singleton CrashHandlers instance
            CrashHandlers crashHandlers = CrashHandlers.getInstance();

            // Ensure application context
            crashHandlers.application = (Application) getApplicationContext();

            // Set up recording listener
            crashHandlers.recordingListener = crashHandlers.createRecordingListener();

            // Start the recording thread if not already started
            synchronized (CrashHandlers.class) {
                // The check and start happen under the CrashHandlers class lock, so two workers
                // running at once can't both try to start the thread.
                Thread recordingThread = CrashHandlers.recordingThread;
                if (null != recordingThread && recordingThread.getState() == Thread.State.NEW) {
                    // Thread.start may be called only once, so a thread that has already been
                    // started is left alone.
                    recordingThread.start();
                }
            }

            // Initialize recording manager once
            UiHandler uiHandler = new UiHandler(crashHandlers);
            // Double-checked creation: only the first caller builds the manager, and the UiHandler
            // made by any later call is not used.
            if (RecordingManager.instance == null) {
                synchronized (RecordingManager.class) {
                    if (RecordingManager.instance == null) {
                        RecordingManager.instance = new RecordingManager(uiHandler);
                    }
                }
            }
            crashHandlers.recordingManager = RecordingManager.instance;

        } catch (Exception e) {
            AppLogger.logger.log(Level.INFO, ExceptionMessages.appendMessage(e, new StringBuilder("ICEM")));
            // Rethrown so that doWork catches it and returns retry.
            throw e;
        }
    }

    public final void logSessionStart() {
        try {
            LoggerManager.getInstance().i(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage(this.getClass().getSimpleName(), "ES"));
            AppLogger.logger.log(Level.INFO, "ES");
        } catch (Exception e) {
            AppLogger.logger.log(Level.INFO, ExceptionMessages.appendMessage(e, new StringBuilder("IPSE")));
            throw e;
        }
    }
}
