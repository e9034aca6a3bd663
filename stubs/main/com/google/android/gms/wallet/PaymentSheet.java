// Stand-in for the Google Pay payment sheet and the wallet behind it (play-services-wallet and the
// device's wallet are not served here). Billing stays closed by default: the wallet is not ready and
// the sheet is cancelled unless a test's own call says otherwise (setReadyToPay, setApproves).
// An approved sheet answers with PaymentData built from the request it was opened with.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class PaymentSheet {
    public static final String ACTION = "com.google.android.gms.wallet.PAYMENT_SHEET";
    static final String EXTRA_REQUEST = "com.google.android.gms.wallet.request";
    static final String EXTRA_ENVIRONMENT = "com.google.android.gms.wallet.environment";
    static final String EXTRA_ERROR = "com.google.android.gms.wallet.error";

    private static volatile boolean readyToPay;
    private static volatile boolean approves;

    private PaymentSheet() {
    }

    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    public static void setApproves(boolean approve) {
        approves = approve;
    }

    public static void reset() {
        readyToPay = false;
        approves = false;
    }

    static boolean readyToPay() {
        return readyToPay;
    }

    static Intent errorIntent(int statusCode, String message) {
        return new Intent(ACTION).putExtra(EXTRA_ERROR, true)
                .putExtra(AutoResolveHelper.EXTRA_STATUS_CODE, statusCode)
                .putExtra(AutoResolveHelper.EXTRA_STATUS_MESSAGE, message);
    }

    /** The sheet's answer to the intent it was opened with: what its activity hands back as a result. */
    public static Instrumentation.ActivityResult answer(Intent sheet) throws JSONException {
        if (sheet.getBooleanExtra(EXTRA_ERROR, false)) {
            return new Instrumentation.ActivityResult(AutoResolveHelper.RESULT_ERROR, new Intent(sheet));
        }
        if (!approves) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        JSONObject request = new JSONObject(sheet.getStringExtra(EXTRA_REQUEST));
        JSONObject method = request.getJSONArray("allowedPaymentMethods").getJSONObject(0);
        JSONArray networks = method.getJSONObject("parameters").getJSONArray("allowedCardNetworks");
        JSONObject tokenization = method.getJSONObject("tokenizationSpecification").getJSONObject("parameters");
        JSONObject transaction = request.getJSONObject("transactionInfo");
        // The token here is a JSON echo of the request's gateway, merchant, amount and currency
        // with a random id, unlike Google Pay, where the token is an encrypted payload meant for
        // the gateway.
        String token = new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("gateway", tokenization.getString("gateway"))
                .put("gatewayMerchantId", tokenization.getString("gatewayMerchantId"))
                .put("amount", transaction.getString("totalPrice"))
                .put("currencyCode", transaction.getString("currencyCode"))
                .put("environment", sheet.getIntExtra(EXTRA_ENVIRONMENT, WalletConstants.ENVIRONMENT_TEST)
                        == WalletConstants.ENVIRONMENT_PRODUCTION ? "PRODUCTION" : "TEST")
                .toString();
        // Card info is fixed here: the first allowed network and cardDetails 1111. Google Pay
        // instead reports the network and last four digits of the card the user picked.
        JSONObject paymentData = new JSONObject()
                .put("apiVersion", request.getInt("apiVersion"))
                .put("apiVersionMinor", request.optInt("apiVersionMinor"))
                .put("paymentMethodData", new JSONObject()
                        .put("type", method.getString("type"))
                        .put("info", new JSONObject()
                                .put("cardNetwork", networks.getString(0))
                                .put("cardDetails", "1111"))
                        .put("tokenizationData", new JSONObject()
                                .put("type", "PAYMENT_GATEWAY")
                                .put("token", token)));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK,
                new Intent().putExtra(PaymentData.EXTRA, paymentData.toString()));
    }

    static final class Required extends Exception {
        private final JSONObject request;
        private final int environment;

        Required(JSONObject request, int environment) {
            super("Payment sheet required");
            this.request = request;
            this.environment = environment;
        }

        Intent intent() {
            return new Intent(ACTION).putExtra(EXTRA_REQUEST, request.toString())
                    .putExtra(EXTRA_ENVIRONMENT, environment);
        }
    }
}
