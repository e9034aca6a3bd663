/*
 * Fetches a CameraCharacteristics entry for a caller-given key as a plain Object.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicFetcher {
    public static Object dispatchGetCharacteristic(int bucket, Object... args) {
        // Any other result of the bucket modulo skips the lookup and returns null, the same as a
        // key the device does not report.
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        CameraCharacteristics chars = (CameraCharacteristics) args[0];
        CameraCharacteristics.Key<?> key = (CameraCharacteristics.Key<?>) args[1];
        Object value = chars.get(key);
        return value;
    }

    public static Object getCharacteristic(CameraCharacteristics chars, CameraCharacteristics.Key key) {
        return dispatchGetCharacteristic(56206, chars, key);
    }
}
