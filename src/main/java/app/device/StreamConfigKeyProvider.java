package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class StreamConfigKeyProvider {
    public static  CameraCharacteristics.Key getStreamConfigurationKey() {
        return (CameraCharacteristics.Key) dispatch(84933);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Reading this key through CameraCharacteristics.get yields a StreamConfigurationMap; this
        // method returns only the key.
        return CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
    }
}
