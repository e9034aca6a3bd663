/*
 * Uploads a recorded session as one application/zip file part plus form fields. getParams fills
 * the requestJson field from the database. It picks among sessionId with a "_cr" suffix, sessionId
 * with an "_ar" suffix and the plain id, guided by sessionTag. getBody builds the body through
 * MultipartRequest, which calls getParams. For on-demand sessions it then applies the same suffix
 * choice to set the matching stored session's status.
 */
package com.tordaza.network;

import android.content.Context;

import com.android.volley.Response;
import com.tordaza.database.DatabaseHelper;
import com.tordaza.networkmodels.upload.UploadRequest;
import com.tordaza.utilities.AuthState;
import com.tordaza.utilities.SessionUtils;

import java.util.HashMap;
import java.util.Map;

public final class SessionUploadRequest extends MultipartRequest {

    public final byte[] zipBytes;
    public final String zipFileName;
    public final UploadRequest uploadRequest;
    public final Context context;
    public final boolean onDemandSession;
    public final String clientPublicKey;
    public final DatabaseHelper database;
    /**
     * sessionTag decides which suffixed variant of sessionId is read and updated, and contains is
     * called on it, so it must not be null on those paths.
     */
    public final String sessionId, sessionTag;

    public SessionUploadRequest(final String url, final Response.Listener listener, final Response.ErrorListener errorListener,
                                final String zipFileName, final byte[] zipBytes, final UploadRequest uploadRequest,
                                final boolean onDemandSession, final Context context, final String clientPublicKey,
                                final String sessionTag, final DatabaseHelper database, final String sessionId) {
        super(url, listener, errorListener);

        this.zipFileName = zipFileName;
        this.zipBytes = zipBytes;
        this.uploadRequest = uploadRequest;
        this.onDemandSession = onDemandSession;
        this.context = context;
        this.clientPublicKey = clientPublicKey;
        this.sessionTag = sessionTag;
        this.database = database;
        this.sessionId = sessionId;
    }

    @Override
    public final HashMap getFileParts() {
        final HashMap<String, MultipartFile> files = new HashMap<>();
        files.put("zipMultipartFile", new MultipartFile(zipFileName, zipBytes, "application/zip"));
        return files;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("versionKey", uploadRequest.getVersionKey());
        params.put("screenDescription", uploadRequest.getScreenDescription());
        params.put("screenLengthSeconds", uploadRequest.getTimeInMillisString());
        params.put("deviceId", uploadRequest.getDeviceId());
        params.put("appSessionId", SessionUtils.getAppSessionId(context));
        params.put("platform", "1");
        params.put("zipFileName", zipFileName);
        params.put("appPackage", context.getPackageName());
        params.put("pAsi", context != null
                ? context.getSharedPreferences("TordaZa", 0).getString("prevAppSessionID", null) : null);
        params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        params.put("isOnDemandSession", onDemandSession ? "true" : "false");
        params.put("clientPublicKey", clientPublicKey);

        final String requestJson;
        // With caching on, the order is: the "_cr" row if the tag contains "_cr" and the row
        // exists, then the same test for "_ar", then the plain id. Example: tag "x_cr" and id "s1"
        // with only "s1" stored: sessionExists fails for "s1_cr", contains fails for "_ar", so the
        // events of "s1" are sent.
        if (SessionUtils.isSessionCachingEnabled(context)) {
            if (sessionTag.contains("_cr") && database.sessionExists(sessionId + "_cr")) {
                requestJson = database.getSessionEventsJson(sessionId + "_cr");
            } else if (sessionTag.contains("_ar") && database.sessionExists(sessionId+"_ar")){
                requestJson = database.getSessionEventsJson(sessionId+"_ar");
            } else if(database.sessionExists(sessionId)) {
                requestJson = database.getSessionEventsJson(sessionId);
            } else {
                // getEventsJsonString is the fallback when no matching session row exists, and the
                // only source when caching is off.
                requestJson = database.getEventsJsonString(sessionId);
            }
        } else {
            requestJson = database.getEventsJsonString(sessionId);
        }
        // A null JSON is sent as an empty field rather than the text "null".
        params.put("requestJson", requestJson == null ? "" : requestJson);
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
        final String token = AuthState.instance.token;
        // A null token leaves out the Authorization header entirely.
        if (token != null) {
            // The token carries the "Bearer " prefix, like the other requests.
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    public final byte[] getBody() {
        // Building the body runs getParams, so the database reads there happen before the status
        // update below.
        final byte[] body = super.getBody();
        // Only on-demand sessions are marked. The row is picked in the same suffix order as
        // getParams and set to status 2, and nothing is updated when no row matches.
        if (onDemandSession && body != null) {
            if(sessionTag.contains("_cr") && database.sessionExists(sessionId + "_cr")){
                database.updateSessionStatus(sessionId + "_cr", 2);
            } else if (sessionTag.contains("_ar") && database.sessionExists(sessionId + "_ar")) {
                database.updateSessionStatus(sessionId + "_ar", 2);
            } else if (database.sessionExists(sessionId)) {
                database.updateSessionStatus(sessionId, 2);
            }
        }
        return body;
    }
}
