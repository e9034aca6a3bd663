/*
 * Looks up the supported output sizes for a format code in a StreamConfigurationMap. The int is
 * boxed into the varargs array and unboxed by intValue before the call, and a failed gate yields
 * null.
 */
package app.device;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class OutputSizeReader {
    public static Size[] getOutputSizes2(final StreamConfigurationMap scm, final int mimeCode) {
        return (Size[]) dispatch(101170, scm, mimeCode);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((StreamConfigurationMap) args[0]).getOutputSizes(((Integer) args[1]).intValue());
    }
}
