/*
 * Lazily builds one started RequestQueue, backed by a disk cache in the app cache directory, and
 * uses it to post gzipped JSON log batches asynchronously. sendLog reports its failures at INFO
 * level instead of throwing them into callers.
 */
package com.tordaza.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.Gson;
import com.tordaza.networkmodels.logging.DataDogLogEntry;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LoggingUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.logging.Level;

/**
 * Holds the SDK's Volley queue and sends log entries to the log intake.
 */
public final class VolleyNetworkManager {

    private static VolleyNetworkManager instance;
    private RequestQueue requestQueue;
    private final Gson gson = new Gson();

    private VolleyNetworkManager() {
    }

    public static synchronized VolleyNetworkManager getInstance() {
        if (instance == null) {
            instance = new VolleyNetworkManager();
        }
        return instance;
    }

    /**
     * Returns null until AppContext has a context. A later call then creates and starts the queue
     * once, under the lock, so concurrent callers share it.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return null;
            }
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "tordaza-volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public void sendLog(DataDogLogEntry entry) {
        try {
            RequestQueue queue = getRequestQueue();
            if (queue == null) {
                return;
            }
            // Wraps the single entry in a list, so the intake receives a one-element JSON array,
            // then gzips its UTF-8 bytes.
            byte[] body = LoggingUtils.gzip(gson.toJson(Collections.singletonList(entry)).getBytes(StandardCharsets.UTF_8));
            // The request runs asynchronously: network errors reach this listener on Volley's
            // thread, while the catch below only sees failures that happen before enqueueing.
            queue.add(new LogIntakeRequest(response -> { },
                    error -> AppLogger.UtilityLogger.log(Level.INFO, "Log intake failed: " + error), body));
        } catch (Exception e) {
            AppLogger.UtilityLogger.log(Level.INFO, "Log not sent: " + e.getMessage());
        }
    }
}
