package app.device;

import android.hardware.usb.UsbInterface;

public final class UsbInterfaceNameReader {
    public static String getName2(final UsbInterface ui) {
        return (String) dispatch(33724, ui);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // getName returns null when the interface has no name string; selector 33724 is shared
        // with CameraIdListReader.
        return ((UsbInterface) args[0]).getName();
    }
}
