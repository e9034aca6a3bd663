/*
 * Returns a StreamConfigurationMap's high-speed video FPS ranges through the gated dispatch. It
 * yields null when the selector does not reduce to 1 under the runtime seed.
 */
package app.device;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

public final class HighSpeedFpsRangeReader {
    public static Range[] getHighSpeedFpsRanges(final StreamConfigurationMap scm) {
        return (Range[]) dispatch(83684, scm);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((StreamConfigurationMap) args[0]).getHighSpeedVideoFpsRanges();
    }
}
