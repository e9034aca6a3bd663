/*
 * Forwards each completed capture to the owning Camera2Device. onCaptureCompleted packs itself and
 * the callback arguments into an array for dispatch, and handleCaptureCompleted wraps the
 * TotalCaptureResult in ExifData and passes it to handleCaptureResult. The session and request are
 * unpacked but not used.
 */
package com.jallelor.sdk.cameray;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
    // Counters driving the opaque branch checks below
    private static int finallyIndex = 1;
    private static int packageIndex;
    private Camera2Device camera2Device;
    public static Object dispatch(Object[] objArr, int i, int i6, int i7) {
        return handleCaptureCompleted(objArr);
    }

    private static Object handleCaptureCompleted(Object[] objArr) {
        // The array order is fixed by onCaptureCompleted: this, session, request, result.
        SessionCaptureCallback sessionCaptureCallback = (SessionCaptureCallback) objArr[0];
        CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) objArr[1];
        CaptureRequest captureRequest = (CaptureRequest) objArr[2];
        TotalCaptureResult totalCaptureResult = (TotalCaptureResult) objArr[3];
        int i3 = 2 % 2;
        sessionCaptureCallback.camera2Device.handleCaptureResult(new ExifData(totalCaptureResult));
        int i4 = packageIndex;
        int i5 = i4 & 0x29;
        // Since -~-(-x) - 1 equals x, this is packageIndex + 41; packageIndex stays 0 in this
        // class, so the value is 41, which is odd, and null is returned.
        int i6 = ((i4 | 0x29) & ~i5) - ~-(-(i5 << 1)) - 1;
        finallyIndex = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        return null;
    }
    SessionCaptureCallback(Camera2Device camera2Device2) {
        this.camera2Device = camera2Device2;
    }
    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        dispatch(new Object[]{this, cameraCaptureSession, captureRequest, totalCaptureResult}, -1168670047, 1168670047, System.identityHashCode(this));
    }
}
