/*
 * A network failure that pairs the localized network-error string with either a detail message or
 * an underlying cause.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class NetworkException extends JalleLorException {
    public NetworkException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_network), message);
    }

    public NetworkException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_network), cause);
    }
}
