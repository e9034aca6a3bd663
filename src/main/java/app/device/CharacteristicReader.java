/*
 * Reads one CameraCharacteristics value for a key through the gated dispatch, which returns null
 * both when the selector is rejected and when the key has no value.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicReader {
    public static Object getCharacteristic(CameraCharacteristics cc, CameraCharacteristics.Key key) {
        return dispatch(36222, cc, key);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((CameraCharacteristics) args[0]).get((CameraCharacteristics.Key) args[1]);
    }
}
