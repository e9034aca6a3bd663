/*
 * Fetches a settings record by id. It POSTs the JSON body {"id": ...} to a fixed endpoint with the
 * shared bearer token and passes the response string to the listener. Errors go to a
 * SubscriptionErrorListener, which only logs them.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tordaza.utilities.AuthState;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlugSettingsRequest extends StringRequest {
    public final String settingsId;

    public PlugSettingsRequest(final Response.Listener<String> listener, final SubscriptionErrorListener errorListener, final String id) {
        super(Method.POST, "https://api.vendor.example/internal/plug-settings.get", listener, errorListener);
        this.settingsId = id;
    }

    @Override
    public final byte[] getBody() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, a null id removes the key instead of storing it, so the body becomes
            // {}.
            jsonObject.put("id", settingsId);
            return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a JSONException; returning null means Volley sends no request
        // body.
        return null;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final Map getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        // Lazily create the shared auth state
        if (AuthState.instance == null) {
            AuthState.instance = new AuthState();
        }
        final String token = AuthState.instance.token;
        // Unlike the crash upload requests, this one leaves out the Authorization header when no
        // token is set.
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
