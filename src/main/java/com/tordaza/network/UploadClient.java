/*
 * Posts queued files one at a time on the calling thread through a single Volley network. Only
 * after a post returns does it mark the file's database row with status 3 and delete the file.
 * Session zips and crash or ANR logs follow the same loop. They differ only in endpoint, request
 * class and how the database key is derived from the file path, which has to equal the key the row
 * was created under.
 */
package com.tordaza.network;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.networkmodels.upload.UploadCrashOrAnrRequest;
import com.tordaza.networkmodels.upload.UploadFile;
import com.tordaza.networkmodels.upload.UploadRequest;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.SessionUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Sends queued session zips and crash/ANR logs. Each file is posted on the calling (worker)
 * thread; a failed post throws, so the worker can retry. A sent file's row is closed (status 3)
 * and the file deleted.
 */
public final class UploadClient {

    /**
     * Every endpoint is this prefix with a path such as sessions.upload appended directly, so the
     * value needs its trailing slash.
     */
    public static String baseUrl = "https://api.vendor.example/internal/";

    private static UploadClient instance;
    /**
     * BasicNetwork.performRequest runs synchronously on the caller's thread and throws on failure,
     * unlike a request added to a queue.
     */
    private final Network network = new BasicNetwork(new HurlStack());

    private UploadClient() {
    }

    public static synchronized UploadClient getInstance() {
        if (instance == null) {
            instance = new UploadClient();
        }
        return instance;
    }

    public void upload(UploadRequest uploadRequest) throws VolleyError, IOException {
        Context context = AppContext.getContext();
        DatabaseHelper database = new DatabaseHelper(context);
        boolean onDemand = SessionUtils.isOnDemandEnabled(context);
        for (UploadFile uploadFile : uploadRequest.getFiles()) {
            File file = new File(uploadFile.path);
            if (!file.isFile()) {
                continue;
            }
            // Strips the four-character .zip extension, so the key is the full path without it:
            // /data/s/abc.zip gives /data/s/abc.
            String sessionKey = uploadFile.path.substring(0, uploadFile.path.length() - ".zip".length());
            // The listeners are empty because the result comes back directly. An exception here
            // skips the update and delete below, leaving this file and every later one in the list
            // queued.
            network.performRequest(new SessionUploadRequest(baseUrl + "sessions.upload", response -> { }, error -> { },
                    file.getName(), Files.readAllBytes(file.toPath()), uploadRequest, onDemand, context,
                    database.getClientPublicKey(sessionKey), sessionKey, database, sessionKey));
            database.updateSessionStatus(sessionKey, 3);
            file.delete();
        }
    }

    public void uploadCrash(UploadCrashOrAnrRequest uploadRequest) throws VolleyError, IOException {
        uploadLogs(uploadRequest, "crash.upload", ".log", "_cr");
    }

    public void uploadAnr(UploadCrashOrAnrRequest uploadRequest) throws VolleyError, IOException {
        uploadLogs(uploadRequest, "anr.upload", "_A.log", "_ar");
    }

    private void uploadLogs(UploadCrashOrAnrRequest uploadRequest, String path, String fileSuffix, String keySuffix)
            throws VolleyError, IOException {
        Context context = AppContext.getContext();
        DatabaseHelper database = new DatabaseHelper(context);
        boolean onDemand = SessionUtils.isOnDemandEnabled(context);
        String sessionsPath = context.getFilesDir().getAbsolutePath() + File.separator + "TordaZa" + File.separator;
        for (UploadFile uploadFile : uploadRequest.getFiles()) {
            File file = new File(uploadFile.path);
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            // Crash file 123.log becomes key filesDir/TordaZa/123_cr and ANR file 123_A.log
            // becomes filesDir/TordaZa/123_ar, which equals the key writeCrashLog registers for a
            // crash.
            String sessionKey = sessionsPath + name.substring(0, name.length() - fileSuffix.length()) + keySuffix;
            network.performRequest(new CrashOrAnrUploadRequest(baseUrl + path, response -> { }, error -> { },
                    name, Files.readAllBytes(file.toPath()), uploadRequest, context, database, sessionKey, onDemand));
            database.updateSessionStatus(sessionKey, 3);
            file.delete();
        }
    }
}
