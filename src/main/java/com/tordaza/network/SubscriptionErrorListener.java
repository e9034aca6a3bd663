/*
 * Logs Volley errors from the settings request through LoggerManager, with no other handling.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordaza.logging.LoggerManager;
import com.tordaza.utilities.LoggingUtils;

public final class SubscriptionErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {

        // A null error is logged as "null error" instead of throwing.
        LoggerManager.getInstance().e(LoggingUtils.UE_LOG_TAG, LoggingUtils.getInstance().createMessage("c",
                "Error occurred during fetchSubscription request: " + (error != null ? error.getMessage() : "null error")));

    }
}
