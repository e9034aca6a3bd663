/*
 * Supplies the CameraCharacteristics key for the available autofocus modes, returned only when the
 * dispatcher's bucket check gives 1, otherwise null.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class AutoFocusKeyProvider {
    public static Object dispatchGetAfAvailableModesKey(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
        return key;
    }

    public static CameraCharacteristics.Key getAfAvailableModesKey() {
        // Bucket 1 passes whenever the divisor's magnitude exceeds 1, since 1 % d is then 1; a
        // null result is returned unchanged.
        return (CameraCharacteristics.Key) dispatchGetAfAvailableModesKey(1);
    }
}
