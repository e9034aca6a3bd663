// Stand-in for play-services-wallet's PaymentsClient (the wallet library is not served here).
// isReadyToPay answers false unless a test has called PaymentSheet.setReadyToPay(true);
// loadPaymentData asks for the payment sheet (PaymentSheet), which AutoResolveHelper opens.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(Activity activity, int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        try {
            return Tasks.forResult(PaymentSheet.readyToPay() && acceptsMethods(new JSONObject(request.toJson())));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        try {
            JSONObject json = new JSONObject(request.toJson());
            if (!acceptsMethods(json)) {
                return Tasks.forException(new IllegalArgumentException("No allowed payment method"));
            }
            return Tasks.forException(new PaymentSheet.Required(json, environment));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Google Pay API 2.0 with at least one CARD or PAYPAL method naming its networks and auth methods. */
    static boolean acceptsMethods(JSONObject request) throws JSONException {
        if (request.optInt("apiVersion") != 2) return false;
        JSONArray methods = request.optJSONArray("allowedPaymentMethods");
        if (methods == null) return false;
        for (int i = 0; i < methods.length(); i++) {
            JSONObject method = methods.getJSONObject(i);
            String type = method.optString("type");
            JSONObject parameters = method.optJSONObject("parameters");
            if ((type.equals("CARD") || type.equals("PAYPAL")) && parameters != null
                    && parameters.optJSONArray("allowedCardNetworks") != null
                    && parameters.optJSONArray("allowedCardNetworks").length() > 0
                    && parameters.optJSONArray("allowedAuthMethods") != null
                    && parameters.optJSONArray("allowedAuthMethods").length() > 0) {
                return true;
            }
        }
        return false;
    }
}
