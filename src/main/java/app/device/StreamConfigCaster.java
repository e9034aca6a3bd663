package app.device;

import android.hardware.camera2.params.StreamConfigurationMap;

public final class StreamConfigCaster {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // The cast throws ClassCastException for another type, and a null argument passes through
        // as null.
        return (StreamConfigurationMap) args[0];
    }

    public static StreamConfigurationMap toStreamConfigurationMap(Object obj) {
        return (StreamConfigurationMap) dispatch(104917, obj);
    }
}
