/*
 * Turns upload requests into WorkManager jobs for UEUploadWorker. Each enqueue method stamps the
 * request with the SDK version key (crash and ANR also with the device id), serializes it with
 * Gson, and stores it under the action and payload keys the worker reads. enqueue then schedules a
 * one-time job that waits for a network connection and retries with exponential backoff. Failures
 * while preparing a job are logged and swallowed, so callers never see an exception and that
 * upload is not scheduled.
 */
package com.tordaza.services;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.tordaza.TordaZa;
import com.tordaza.networkmodels.upload.UploadAction;
import com.tordaza.networkmodels.upload.UploadCrashOrAnrRequest;
import com.tordaza.networkmodels.upload.UploadRequest;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SessionUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public abstract class UploadScheduler {

    public static void enqueue(Context context, Data data) {
        // Backoff starts at 10,000 ms and WorkManager doubles it per retry, giving waits of about
        // 10 s, 20 s, 40 s; CONNECTED accepts any network type.
        OneTimeWorkRequest uploadWorkRequest =
                new OneTimeWorkRequest.Builder(UEUploadWorker.class)
                        .setInputData(data)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                        .build();

        // No unique work name is used, so enqueuing the same data twice runs two independent jobs.
        WorkManager.getInstance(context).enqueue(uploadWorkRequest);
    }

    public static void enqueueCrash(Context context, UploadCrashOrAnrRequest uploadRequest) {
        if (uploadRequest == null) {
            return;
        }
        try {
            // Mutates the caller's request object before it is serialized.
            uploadRequest.setVersionKey(TordaZa.getUeSdkAppVersionKey());
            uploadRequest.setDeviceId(SessionUtils.getDeviceId(context));
            String uploadRequestJson = new Gson().toJson(uploadRequest);
            // WorkManager limits Data to 10,240 bytes and build throws when a large JSON payload
            // exceeds it; the catch below then logs and drops the upload.
            Data data = new Data.Builder()
                    .putString("action", UploadAction.UPLOAD_CRASH_DATA.toString())
                    .putString("upload_crash_data", uploadRequestJson)
                    .build();
            enqueue(context, data);
        } catch (Exception | Error e) {
            AppLogger.UtilityLogger.log(Level.INFO, "UEUploadService: Error in uploadCrash - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
        }

    }

    public static void enqueueAnr(Context context, UploadCrashOrAnrRequest uploadRequest) {
        if (uploadRequest == null) {
            return;
        }
        try {
            uploadRequest.setVersionKey(TordaZa.getUeSdkAppVersionKey());
            uploadRequest.setDeviceId(SessionUtils.getDeviceId(context));
            String uploadRequestJson = new Gson().toJson(uploadRequest);
            Data data = new Data.Builder()
                    .putString("action", UploadAction.UPLOAD_ANR_DATA.toString())
                    .putString("upload_anr_data", uploadRequestJson)
                    .build();
            enqueue(context, data);
        } catch (Exception | Error e) {
            AppLogger.UtilityLogger.log(Level.INFO, "UEUploadService: Error in uploadAnr - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void enqueueData(Context context, UploadRequest uploadRequest, boolean exception) {
        if (uploadRequest == null) {
            return;
        }
        try {
            uploadRequest.setVersionKey(TordaZa.getUeSdkAppVersionKey());
            String uploadRequestJson = new Gson().toJson(uploadRequest);
            // sst snapshots the current session start time so the worker can later check the
            // session is unchanged before marking it uploaded.
            Data data = new Data.Builder()
                    .putString("action", UploadAction.UPLOAD_DATA.toString())
                    .putString("upload_data", uploadRequestJson)
                    .putBoolean("exception", exception)
                    .putLong("sst", SessionUtils.getSessionStartTime(context))
                    .build();

            // Runs after the JSON is built, so nothing it changes on uploadRequest reaches the
            // worker's input.
            uploadRequest.requestFileSize();

            enqueue(context, data);
        } catch (Exception | Error e) {
            AppLogger.UtilityLogger.log(Level.INFO, "UEUploadService: Error in uploadData - " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
        }
    }
}
