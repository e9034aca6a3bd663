package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class SensorSensitivityKeyProvider {
    public static CameraCharacteristics.Key getSensitivityRangeKey() {
        return (CameraCharacteristics.Key) dispatch(111162);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Reading this key yields a Range of Integer sensitivity values, or null if the device
        // omits it.
        return CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE;
    }
}
