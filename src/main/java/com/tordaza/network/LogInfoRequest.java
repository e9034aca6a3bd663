/*
 * POSTs a caller-supplied JSON string to a fixed status endpoint and hands the response text to
 * the listener.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

public final class LogInfoRequest extends StringRequest {

    public final String body;

    public LogInfoRequest(final Response.Listener<String> listener, final Response.ErrorListener errorListener, final String body) {
        super(Method.POST, "https://status-host.example/status/api/log-info", listener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        // The body is encoded as UTF-8 on every call; a null body string throws
        // NullPointerException here.
        return this.body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }
}
