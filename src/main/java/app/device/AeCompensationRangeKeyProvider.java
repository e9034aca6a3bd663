package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class AeCompensationRangeKeyProvider {
    public static CameraCharacteristics.Key getAeCompensationRangeKey() {
        return (CameraCharacteristics.Key) dispatch(49961);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Reading this key yields a Range of Integer compensation steps; this method returns only
        // the key itself.
        return CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE;
    }
}
