// Stand-in for play-services-wallet's PaymentDataRequest (the wallet library is not served here).
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
