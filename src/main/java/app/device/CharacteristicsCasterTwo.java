package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsCasterTwo {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Throws ClassCastException for any other type. Null comes back for a null argument and
        // for a failed check.
        return (CameraCharacteristics) args[0];
    }

    public static CameraCharacteristics toCharacteristics(Object obj) {
        return (CameraCharacteristics) dispatch(67447, obj);
    }
}
