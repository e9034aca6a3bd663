package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsCaster {
    public static CameraCharacteristics toCharacteristics(Object obj) {
        return (CameraCharacteristics) dispatch(114909, obj);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Throws ClassCastException for a non-CameraCharacteristics argument; a null argument
        // passes through unchanged.
        return (CameraCharacteristics) args[0];
    }
}
