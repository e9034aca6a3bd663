/*
 * Runs one queued upload as a WorkManager job: doWork reads the "action" string from the input
 * data and hands the same data to the handler for plain, crash or ANR data. Each handler reads its
 * own JSON key, parses it with Gson into a request and passes it to the UploadClient from
 * getInstance. Missing input or a null parse result fails the job outright, an exception during
 * upload or JSON parsing ends in retry, and an OutOfMemoryError ends in failure. The input keys
 * must match those written by UploadScheduler.
 */
package com.tordaza.services;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.tordaza.network.UploadClient;
import com.tordaza.networkmodels.upload.UploadAction;
import com.tordaza.networkmodels.upload.UploadCrashOrAnrRequest;
import com.tordaza.networkmodels.upload.UploadRequest;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SessionUtils;

import java.util.logging.Level;

public class UEUploadWorker extends Worker {

    public UEUploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {
            Data inputData = getInputData();
            final String action = inputData.getString("action");

            if (action == null) {
                return Result.failure();
            }

            UploadClient uploadClient = UploadClient.getInstance();
            // Installs the crash handler as the process-wide default on every run, before any
            // upload starts.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandlers.getUncaughtExceptionHandler());
            if (action.equals(UploadAction.UPLOAD_DATA.toString())) {
                return handleDataUpload(inputData, uploadClient);
            } else if (action.equals(UploadAction.UPLOAD_CRASH_DATA.toString())) {
                return handleCrashUpload(inputData, uploadClient);
            } else if (action.equals(UploadAction.UPLOAD_ANR_DATA.toString())) {
                return handleAnrUpload(inputData, uploadClient);
            } else {
                // An unrecognised action fails without retry.
                return Result.failure();
            }

        } catch (Throwable e) {
            AppLogger.UtilityLogger.log(Level.INFO, "AcmeUploadWorker: " + e.getClass().getSimpleName() + " in doWork: " + e.getMessage());
            e.printStackTrace();
            // Anything thrown that is an Exception asks WorkManager to retry with the backoff set
            // at enqueue time; any other Throwable, such as an Error, fails the job.
            return e instanceof Exception ? Result.retry() : Result.failure();
        }
    }

    /**
     * Returns success only after the upload completes; invalid or missing data fails, and an
     * exception from the upload or from parsing lands on the final retry.
     */
    public final Result handleDataUpload(Data inputData, UploadClient uploadClient) {
        try {
            String uploadDataJson = inputData.getString("upload_data");

            if (uploadDataJson == null) {
                return Result.failure();
            }

            UploadRequest uploadRequest = new Gson().fromJson(uploadDataJson, UploadRequest.class);

            if (uploadRequest == null) {
                return Result.failure();
            }
            // Data that fails its own validity check is dropped for good instead of retried.
            if (!uploadRequest.isDataValid()) {
                return Result.failure();
            }

            inputData.getBoolean("exception", false);

            try {
                uploadClient.upload(uploadRequest);

                // Only act when the enqueued session timestamp still matches the current one
                long sst = inputData.getLong("sst", 0L);
                long currentSst = SessionUtils.getSessionStartTime(getApplicationContext());
                // sst is 0 when the key is absent; e.g. a job enqueued with 5000 while the session
                // still starts at 5000 marks it uploaded, but if a new session started at 7000 the
                // old upload leaves it untouched.
                if (sst != 0L && currentSst == sst) {
                    SessionUtils.onSessionUploaded(getApplicationContext());
                }
                return Result.success();
            } catch (Exception e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u z: " + e.getMessage());
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u z: " + e.getMessage());
                e.printStackTrace();
                return Result.failure();
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        return Result.retry();
    }

    /**
     * Same flow as handleDataUpload for crash reports, without a validity check or session
     * bookkeeping; static, so it uses no worker state.
     */
    public static Result handleCrashUpload(Data inputData, UploadClient uploadClient) {
        try {
            String uploadCrashDataJson = inputData.getString("upload_crash_data");

            if (uploadCrashDataJson == null) {
                return Result.failure();
            }

            UploadCrashOrAnrRequest uploadRequest = new Gson().fromJson(uploadCrashDataJson, UploadCrashOrAnrRequest.class);

            if (uploadRequest == null) {
                return Result.failure();
            }

            try {
                uploadClient.uploadCrash(uploadRequest);
                return Result.success();
            } catch (Exception e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u c: " + e.getMessage());
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u c: " + e.getMessage());
                e.printStackTrace();
                return Result.failure();
            }

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        return Result.retry();
    }

    /**
     * Same flow as handleCrashUpload, but reads the ANR key and calls uploadAnr.
     */
    public static Result handleAnrUpload(Data inputData, UploadClient uploadClient) {
        try {
            String uploadAnrDataJson = inputData.getString("upload_anr_data");

            if (uploadAnrDataJson == null) {
                return Result.failure();
            }

            UploadCrashOrAnrRequest uploadRequest = new Gson().fromJson(uploadAnrDataJson, UploadCrashOrAnrRequest.class);

            if (uploadRequest == null) {
                return Result.failure();
            }

            try {
                uploadClient.uploadAnr(uploadRequest);
                return Result.success();
            } catch (Exception e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u a: " + e.getMessage());
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.getMessage();
                AppLogger.UtilityLogger.log(Level.SEVERE, "Error while u a: " + e.getMessage());
                e.printStackTrace();
                return Result.failure();
            }

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        return Result.retry();
    }
}
