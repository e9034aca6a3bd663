/*
 * Queues SessionRecordingWorker through WorkManager, either once right away or every 15 minutes.
 * Each variant uses a fixed unique work name, so repeated calls do not stack up copies. Any
 * failure while building or queuing is printed and swallowed.
 */
package com.tordaza.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class SessionRecordingScheduler {

    public static void enqueueImmediate(Context context) {
        try {
            // No network required
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .setRequiresBatteryNotLow(false) // Start immediately even with low battery
                    .build();

            // One-time work request
            OneTimeWorkRequest recordingWork = new OneTimeWorkRequest.Builder(SessionRecordingWorker.class)
                    .setConstraints(constraints)
                    .addTag("session_recording_immediate")
                    .build();

            // REPLACE cancels an unfinished one-time job of the same name and queues this one, so
            // the newest call wins.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("session_recording_immediate_work",
                            ExistingWorkPolicy.REPLACE, recordingWork);
            Objects.toString(recordingWork.getId());

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    public static void enqueuePeriodic(Context context) {
        try {
            // Constraints for periodic worker
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .build();

            // Periodic work every 15 minutes with a 5-minute flex interval
            PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(
                    SessionRecordingWorker.class, 15, TimeUnit.MINUTES, 5, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("session_recording_periodic")
                    .build();

            // KEEP leaves an already queued periodic job untouched, so its schedule isn't reset.
            // With a 15-minute period and a 5-minute flex, each run may start in the last 5
            // minutes of every period, and only while a network is connected.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("session_recording_periodic_work",
                            ExistingPeriodicWorkPolicy.KEEP, periodicWork);
            Objects.toString(periodicWork.getId());

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }
}
