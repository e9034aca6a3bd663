/*
 * Fetches a characteristic by key through the gated dispatch. args[0] must be the characteristics
 * and args[1] the key, which is the order getCharacteristic uses.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicReaderTwo {
    public static Object getCharacteristic(CameraCharacteristics cc, CameraCharacteristics.Key key) {
        return dispatch(73692, cc, key);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((CameraCharacteristics) args[0]).get((CameraCharacteristics.Key) args[1]);
    }
}
