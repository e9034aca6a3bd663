package app.device;

import android.util.Size;

public final class SizeWidthReader {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((Size) args[0]).getWidth();
    }

    public static int getWidth2(final Size size) {
        // The width is boxed in dispatch and unboxed here; a failed check throws
        // NullPointerException.
        return (Integer) dispatch(31226, size);
    }
}
