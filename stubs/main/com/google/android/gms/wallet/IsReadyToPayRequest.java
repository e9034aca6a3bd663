// Stand-in for play-services-wallet's IsReadyToPayRequest (the wallet library is not served here).
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
