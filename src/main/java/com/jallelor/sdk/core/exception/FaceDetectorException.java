/*
 * A face-detector failure that holds the localized face-detector error string together with either
 * a detail message or the throwable that caused it.
 */
package com.jallelor.sdk.core.exception;

import android.content.Context;

import com.jallelor.sdk.R;

public class FaceDetectorException extends JalleLorException {
    public FaceDetectorException(Context context, String message) {
        super(context.getString(R.string.jallelor__error_face_detector), message);
    }

    public FaceDetectorException(Context context, Throwable cause) {
        super(context.getString(R.string.jallelor__error_face_detector), cause);
    }
}
