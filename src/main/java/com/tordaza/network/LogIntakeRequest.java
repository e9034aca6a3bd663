/*
 * Sends a prepared log payload to a fixed log intake endpoint and hands the response text to the
 * listener. The body bytes go out unchanged. The headers add an API key, obtained by
 * Base64-decoding the logging secret held by LoggingUtils, and declare gzip content encoding.
 */
package com.tordaza.network;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tordaza.utilities.LoggingUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class LogIntakeRequest extends StringRequest {

    /**
     * The URL is static and not final, and it is read once in the constructor, so a change affects
     * only requests created afterwards.
     */
    public static String intakeUrl = "https://http-intake.logs.datadoghq.com/api/v2/logs";

    public final byte[] body;

    public LogIntakeRequest(final Response.Listener<String> listener, final Response.ErrorListener errorListener, final byte[] body) {
        super(Method.POST, intakeUrl, listener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        return this.body;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final Map getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        // The stored secret is Base64 text; it is decoded with NO_WRAP, and the bytes are turned
        // into a String with the default charset on every header request.
        headers.put("DD-API-KEY", new String(Base64.decode(LoggingUtils.getInstance().getLoggingSecret()
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        // The header declares gzip encoding, but getBody returns the bytes untouched, so callers
        // must pass data that is already compressed.
        headers.put("Content-Encoding", "gzip");
        return headers;
    }
}
