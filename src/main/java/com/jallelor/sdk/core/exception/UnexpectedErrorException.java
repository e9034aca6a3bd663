/*
 * A failure of no more specific kind that carries the localized unexpected-error string together
 * with a detail message or an underlying cause.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class UnexpectedErrorException extends JalleLorException {
    public UnexpectedErrorException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_unexpected), message);
    }

    public UnexpectedErrorException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_unexpected), cause);
    }
}
