/*
 * Builds the same multipart crash or ANR upload as CrashLogUploadRequest, field for field. One
 * text/plain file part sits under the name crashLogMultipartFile. Form fields carry device,
 * session, package and version data and a client public key read from the database for sessionId.
 * The headers carry the version key, the on-demand flag and a bearer token from the shared
 * AuthState. MultipartRequest drives the calls: its getBody reads getParams and getFileParts, so
 * every value is taken when the body is built.
 */
package com.tordaza.network;

import android.content.Context;

import com.android.volley.Response;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.networkmodels.upload.UploadCrashOrAnrRequest;
import com.tordaza.utilities.AuthState;
import com.tordaza.utilities.SessionUtils;

import java.util.HashMap;
import java.util.Map;

public final class CrashOrAnrUploadRequest extends MultipartRequest {

    public final byte[] fileBytes;
    public final String fileName;
    public final UploadCrashOrAnrRequest uploadRequest;
    public final Context context;
    public final DatabaseHelper database;
    public final String sessionId;
    public final boolean onDemandSession;

    public CrashOrAnrUploadRequest(final String url, final Response.Listener listener, final Response.ErrorListener errorListener,
                                   final String fileName, final byte[] fileBytes, final UploadCrashOrAnrRequest uploadRequest,
                                   final Context context, final DatabaseHelper database, final String sessionId, final boolean onDemandSession) {
        super(url, listener, errorListener);
        this.fileName = fileName;
        this.fileBytes = fileBytes;
        this.uploadRequest = uploadRequest;
        this.context = context;
        this.database = database;
        this.sessionId = sessionId;
        this.onDemandSession = onDemandSession;
    }

    @Override
    public final HashMap getFileParts() {
        final HashMap<String, MultipartFile> files = new HashMap<>();
        files.put("crashLogMultipartFile", new MultipartFile(fileName, fileBytes, "text/plain"));
        return files;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("deviceId", uploadRequest.getDeviceId());
        params.put("appSessionId", SessionUtils.getAppSessionId(context));
        params.put("appPackage", context.getPackageName());
        params.put("platform", "1");
        // uploadTime is taken at body-build time in epoch milliseconds, so rebuilding the body
        // gives a newer value.
        params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        params.put("versionKey", uploadRequest.getVersionKey());
        params.put("crashOrAnr", "true");
        // A null key from the database ends up in the body as the literal text "null" once
        // MultipartRequest concatenates it.
        final String key = database.getClientPublicKey(sessionId);
        params.put("clientPublicKey", key);
        return params;
    }

    @Override
    public final Map getHeaders() {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("ue-vk", uploadRequest.getVersionKey());
        headers.put("X-MisaRix-OnDemandSession", onDemandSession ? "true" : "false");
        // Lazily create the shared auth state
        if (AuthState.instance == null) {
            AuthState.instance = new AuthState();
        }
        // No null check is made here, unlike SessionUploadRequest, so an unset token is sent as
        // "Bearer null".
        headers.put("Authorization", "Bearer " + AuthState.instance.token);
        return headers;
    }
}
