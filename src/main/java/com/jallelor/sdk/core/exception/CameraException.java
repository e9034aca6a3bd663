/*
 * A camera failure that carries the localized camera-error string together with either a detail
 * message or a cause.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class CameraException extends JalleLorException {
    /**
     * The Context is used only to look up that string.
     */
    public CameraException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_camera), message);
    }

    public CameraException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_camera), cause);
    }
}
