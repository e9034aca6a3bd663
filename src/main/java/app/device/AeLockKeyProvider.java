package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class AeLockKeyProvider {
    public static CameraCharacteristics.Key getAeLockAvailableKey() {
        return (CameraCharacteristics.Key) dispatch(58704);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // The key's value reads as a Boolean through CameraCharacteristics.get; this returns only
        // the key.
        return CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE;
    }
}
