/*
 * Gets a CameraCharacteristics entry by key through the gated dispatch. A null result can mean
 * either a rejected selector or an entry the device does not report.
 */
package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicReaderAlt {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((CameraCharacteristics) args[0]).get((CameraCharacteristics.Key) args[1]);
    }

    public static Object getCharacteristic(CameraCharacteristics cc, CameraCharacteristics.Key key) {
        return dispatch(117407, cc, key);
    }
}
