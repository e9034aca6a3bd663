package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class RequestCapabilitiesKeyProvider {
    public static CameraCharacteristics.Key getRequestCapabilitiesKey() {
        // Takes no arguments because the key is a static constant, so args is empty and only the
        // selector matters.
        return (CameraCharacteristics.Key) dispatch(82435);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
    }
}
