package app.device;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsCasterAlt {
    public static CameraCharacteristics toCharacteristics(Object obj) {
        // Selector 16238 also appears in ProxyInfoValidator and LongHashHelperAlt; each dispatch
        // checks it independently.
        return (CameraCharacteristics) dispatch(16238, obj);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return (CameraCharacteristics) args[0];
    }
}
