/*
 * Casts an Object to CameraManager and returns the same reference when the bucket check passes,
 * null otherwise; an object of another type throws ClassCastException.
 */
package app.device;

import android.hardware.camera2.CameraManager;

public final class CameraManagerCaster {
    public static Object dispatchAsCameraManager(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        CameraManager manager = (CameraManager) args[0];
        return manager;
    }

    public static CameraManager asCameraManager(Object obj) {
        return (CameraManager) dispatchAsCameraManager(49961, obj);
    }
}
