/*
 * The checked error sent to CameraController.CameraCallback; Camera2Device wraps open, device and
 * session failures in it with CAMERA_ERROR.
 */
package com.jallelor.sdk.cameray;

public class CameraException2 extends Exception {
    public enum ErrorCode {
        CAMERA_ERROR
    }

    private final ErrorCode errorCode;

    public CameraException2(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }
}
