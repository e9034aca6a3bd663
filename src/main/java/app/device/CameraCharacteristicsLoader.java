/*
 * Wraps CameraManager.getCameraCharacteristics behind a selector gate. The public method passes a
 * fixed selector with the manager and camera id to dispatch, which either performs the lookup or
 * returns null.
 */
package app.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public final class CameraCharacteristicsLoader {
    public static CameraCharacteristics getCameraCharacteristics2(final CameraManager cm, final String cameraId) throws CameraAccessException {
        // When the gate fails, the null from dispatch passes through the cast, so callers get null
        // instead of characteristics.
        return (CameraCharacteristics) dispatch(62451, cm, cameraId);
    }

    public static Object dispatch(int selector, Object... args) throws CameraAccessException {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((CameraManager) args[0]).getCameraCharacteristics((String) args[1]);
    }
}
