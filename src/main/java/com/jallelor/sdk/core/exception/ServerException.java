/*
 * A server failure that pairs the localized server-error string with either a detail message or a
 * cause.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class ServerException extends JalleLorException {
    public ServerException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_server), message);
    }

    public ServerException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_server), cause);
    }
}
