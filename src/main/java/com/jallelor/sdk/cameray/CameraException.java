/*
 * A checked camera failure carrying an error type, of which CAMERA_ERROR is the only one;
 * Camera2Device's start catches it and reports a CameraException2.
 */
package com.jallelor.sdk.cameray;

public class CameraException extends Exception {
    public enum ErrorType {
        CAMERA_ERROR
    }

    private final ErrorType errorType;

    public CameraException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public final ErrorType getErrorType() {
        return errorType;
    }
}
