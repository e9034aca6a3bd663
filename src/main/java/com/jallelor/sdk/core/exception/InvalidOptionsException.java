/*
 * An invalid-options failure: the localized invalid-options string goes to JalleLorException
 * together with a detail message or a cause.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class InvalidOptionsException extends JalleLorException {
    public InvalidOptionsException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_invalid_options), message);
    }

    public InvalidOptionsException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_invalid_options), cause);
    }
}
