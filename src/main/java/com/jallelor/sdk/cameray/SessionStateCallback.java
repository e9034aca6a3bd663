/*
 * Routes both session state callbacks of a Camera2Device through one dispatch. onConfigured and
 * onConfigureFailed each pack themselves and the session into an array, and the key arguments
 * choose the handler. A configured session is handed to the device under its lock. A failed
 * configuration is passed to IPLog.dispatch and reported to the device's listener as CAMERA_ERROR.
 */
package com.jallelor.sdk.cameray;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.jallelor.sdk.logging.IPLog;

final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    // Counters driving the opaque branch checks below
    private static int finallyIndex = 1;
    private static int packageIndex;
    private Camera2Device camera2Device;

    // Picks the handler from the key arguments passed by the callback methods
    public static Object dispatch(Object[] objArr, int i, int i6, int i7) {
        int i10 = ~i6;
        int i11 = ~i7;
        // The expression reduces to i + i6, and i7 has no effect. onConfigured passes 898935243
        // and -898935243, which sum to 0, so handleSessionConfigured runs. onConfigureFailed
        // passes -1845661912 and 1845661913, which sum to 1, so handleConfigureFailed runs.
        return i * 46 + i6 * 46 + (~(i10 | i11) | i) * -90 + (~(i6 | i) | ~(i10 | i7)) * -45
                + (~(i | i11) | (~(~i | i7) | i10)) * 45 != 1 ? handleSessionConfigured(objArr) : handleConfigureFailed(objArr);
    }

    private static Object handleSessionConfigured(Object[] objArr) {
        SessionStateCallback sessionStateCallback = (SessionStateCallback) objArr[0];
        CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) objArr[1];
        // All work runs under the monitor returned by access$37500, and only when access$7800 is
        // non-null; otherwise the session is ignored and nothing is reported.
        synchronized (Camera2Device.access$37500(sessionStateCallback.camera2Device)) {
            if (Camera2Device.access$7800(sessionStateCallback.camera2Device) != null) {
                Camera2Device.access$7200(sessionStateCallback.camera2Device, cameraCaptureSession);
                try {
                    Camera2Device.access$6300(sessionStateCallback.camera2Device);
                } catch (CameraAccessException e) {
                    // The exception is printed and reaches the listener as CAMERA_ERROR.
                    e.printStackTrace();
                    sessionStateCallback.camera2Device.listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, String.valueOf(e.getMessage())));
                }
            }
        }
        return null;
    }

    private static Object handleConfigureFailed(Object[] objArr) {
        SessionStateCallback sessionStateCallback = (SessionStateCallback) objArr[0];
        CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) objArr[1];
        int i3 = 2 % 2;
        IPLog.dispatch(new Object[]{Camera2Device.access$200(), "CAMERA: onConfigureFailed"}, 2115305184, -2115305183, (int) System.currentTimeMillis());
        sessionStateCallback.camera2Device.listener.onError(new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, "onConfigureFailed"));
        // finallyIndex stays 1 in this class, so the sum is 46, which is even, and the method
        // returns null.
        int i4 = finallyIndex + 45;
        packageIndex = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return null;
    }
    SessionStateCallback(Camera2Device camera2Device2) {
        this.camera2Device = camera2Device2;
    }
    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        dispatch(new Object[]{this, cameraCaptureSession}, -1845661912, 1845661913, System.identityHashCode(this));
    }
    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        dispatch(new Object[]{this, cameraCaptureSession}, 898935243, -898935243, System.identityHashCode(this));
    }
}
