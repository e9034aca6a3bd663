/*
 * A camera-permission failure; it passes the same localized permission string to JalleLorException
 * as both of its arguments, so callers supply no message.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class CameraPermissionException extends JalleLorException {
    public CameraPermissionException(Context context) {
        super(context.getString(R.string.jallelor__error_camera_permission), context.getString(R.string.jallelor__error_camera_permission));
    }
}
