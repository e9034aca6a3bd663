/*
 * Casts an Object to StreamConfigurationMap and returns the same reference when the dispatcher's
 * bucket check yields 1, null otherwise; wrong types throw ClassCastException.
 */
package app.device;

import android.hardware.camera2.params.StreamConfigurationMap;

public final class StreamConfigCaster2 {
    public static Object dispatchAsStreamConfig(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        StreamConfigurationMap map = (StreamConfigurationMap) args[0];
        return map;
    }

    public static StreamConfigurationMap asStreamConfigurationMap(Object obj) {
        return (StreamConfigurationMap) dispatchAsStreamConfig(82435, obj);
    }
}
